/*
 * Package-private Picto subtype with no members; it is the element type of Vintage's cheese list.
 */
package biz.solvalor.winewoo.models;

class Cheese extends Picto {}
