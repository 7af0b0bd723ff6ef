/*
 * Public Picto subtype with no members; a Wine holds one as its color.
 */
package biz.solvalor.winewoo.models;

public class Color extends Picto {}
