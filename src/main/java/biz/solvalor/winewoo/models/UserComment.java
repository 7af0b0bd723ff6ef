package biz.solvalor.winewoo.models;

/**
 * A user's note of a vintage: the five criteria out of 20, their average rank out of 10, and a
 * text. A criterion below 0 is not rated, which is how a new comment starts.
 */
public class UserComment extends Entry {

  private float  rank;
  private int    quality  = -1;
  private int    maturity = -1;
  private int    view     = -1;
  private int    smell    = -1;
  private int    taste    = -1;
  private String text;
  private String author;
  private String author_avatar_url;

  public float getRank() {
    return rank;
  }

  public void setRank(float rank) {
    this.rank = rank;
  }

  public int getQuality() {
    return quality;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public int getMaturity() {
    return maturity;
  }

  public void setMaturity(int maturity) {
    this.maturity = maturity;
  }

  public int getView() {
    return view;
  }

  public void setView(int view) {
    this.view = view;
  }

  public int getSmell() {
    return smell;
  }

  public void setSmell(int smell) {
    this.smell = smell;
  }

  public int getTaste() {
    return taste;
  }

  public void setTaste(int taste) {
    this.taste = taste;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getAuthor() {
    return author;
  }

  public String getAuthor_avatar_url() {
    return author_avatar_url;
  }
}
