/*
 * Has no fields, so an instance carries no data and only its type matters.
 */
package com.norsalia.users.event;

public class RefreshHotFragment {
}
