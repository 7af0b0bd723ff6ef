/*
 * Picto subtype with no members; it is the element type of Vintage's tasting_flavors list.
 */
package biz.solvalor.winewoo.models;

public class Flavor extends Picto {}
