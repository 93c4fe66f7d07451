package com.norsalia.users.activitys;

/**
 * The Taobao shop page of a goods (extras as TaoBaoWebViewAct).
 */
public class TbShopWebViewAct extends TaoBaoWebViewAct {
}
