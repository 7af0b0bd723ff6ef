package biz.solvalor.winewoo.models;

/**
 * A name with a value, e.g. a grape and its percentage.
 */
public class Dico {

  private String name;
  private String value;

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
