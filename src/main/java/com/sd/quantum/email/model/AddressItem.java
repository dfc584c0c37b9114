/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.sd.quantum.email.model;

public class AddressItem {
}
