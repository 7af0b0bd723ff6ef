/*
 * Concrete Entry with no members of its own; only its type sets it apart.
 */
package biz.solvalor.winewoo.models;

public class FavoriteEntry extends Entry {}
