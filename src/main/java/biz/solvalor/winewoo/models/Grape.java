/*
 * Dico subtype whose getPercentage parses the inherited value string as an int, so "60" gives 60.
 */
package biz.solvalor.winewoo.models;

public class Grape extends Dico {

  public int getPercentage() {
    return Integer.valueOf(getValue());
  }
}
