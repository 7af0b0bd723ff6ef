package biz.solvalor.winewoo.models;

/**
 * Entry plus the number of bottles kept in the cellar.
 */
public class CellarEntry extends Entry {

  private int quantity;

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }
}
