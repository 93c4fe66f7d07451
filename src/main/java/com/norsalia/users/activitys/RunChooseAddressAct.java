package com.norsalia.users.activitys;

/**
 * Choosing the pickup address of a recycling booking: the user's address list, handing the tapped one back as
 * "addressModel".
 */
public class RunChooseAddressAct extends AddressListAct {
}
