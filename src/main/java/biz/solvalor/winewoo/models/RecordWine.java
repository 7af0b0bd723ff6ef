/*
 * Groups wines under either a title or a numeric rate, depending on which constructor is used; the
 * other field keeps its default. The wine list starts as an empty ArrayList, which addWine appends
 * to and countWines measures.
 */
package biz.solvalor.winewoo.models;

import java.util.ArrayList;
import java.util.List;

public class RecordWine {

  private String     title;
  private float      rate;
  private List<Wine> wines   = new ArrayList<Wine>();

  public RecordWine(float grade) {
    this.rate = grade;
  }

  public RecordWine(String title) {
    this.title = title;
  }

  public void addWine(Wine wine) {
    wines.add(wine);
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final List<Wine> getWines() {
    return wines;
  }

  public float getRate() {
    return rate;
  }

  public void setRate(float rate) {
    this.rate = rate;
  }

  /**
   * Replaces the list with the caller's own object, so later addWine calls modify that list and
   * countWines reports its size.
   */
  public final void setWines(List<Wine> wines) {
    this.wines = wines;
  }

  public final int countWines() {
    return wines.size();
  }
}
