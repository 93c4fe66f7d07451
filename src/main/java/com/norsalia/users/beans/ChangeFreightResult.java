/*
 * Holds one freight value as a string, unparsed and null until set.
 */
package com.norsalia.users.beans;

public class ChangeFreightResult {
    private String freight;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
