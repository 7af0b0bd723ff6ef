/*
 * Dico subtype with no own members; Wine's ageing list holds these.
 */
package biz.solvalor.winewoo.models;

public class Ageing extends Dico {}
