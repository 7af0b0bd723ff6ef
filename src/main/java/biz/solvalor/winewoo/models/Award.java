/*
 * Dico subtype with no own members; Vintage's awards list holds these.
 */
package biz.solvalor.winewoo.models;

public class Award extends Dico {}
