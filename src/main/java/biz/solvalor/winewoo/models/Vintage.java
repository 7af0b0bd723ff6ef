/*
 * Models one vintage of a wine as a KBModel stored by ORMLite in the "vintages" table, where only
 * wine_id and jsonData are mapped columns. The other fields are held in memory only: label URLs,
 * tasting data stored as strings, fetch metadata, the current user's cellar, favorite, comment and
 * rank values, and the flavor, food, grape and award lists. Plain accessors read and replace them
 * with no checks. Wine reads unofficial and the two label URLs of its selected vintage to build
 * label links.
 */
package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "vintages")
public class Vintage extends KBModel {

  /**
   * Shared title string for callers; Vintage itself gives it no special handling.
   */
  public static final String BASE_TITLE = "Base";

  private String             title;
  /**
   * Wine.getLabelUrl returns this URL, passed through LabelUtils.getLabelUrl, when this vintage is
   * Wine's selected vintage and is official. If this field is null in that case, the result is
   * null, with no fallback to the wine's thumbnail.
   */
  private String             wine_label_url;
  /**
   * Wine.getBigLabelUrl reads this under the same selected-and-official condition as
   * wine_label_url.
   */
  private String             big_wine_label_url;
  /**
   * Values that look numeric, such as degree, temperature, durations, price and year, are kept as
   * strings and never parsed here, so any format passes through unchanged.
   */
  private String             alcohol_degree;
  private String             serving_temperature;
  private String             storage_duration;
  private String             decantaring_duration;
  private String             price;
  private String             production_year;
  private String             tasting_comment;
  /**
   * The three fetch fields are set and returned as they are. The Date is the same mutable object
   * the caller passed, so changing it afterward changes this vintage's value.
   */
  private String             fetchHistoEntryId;
  private String             fetchLocation;
  private Date               fetchDate;
  /**
   * When this is true, Wine.isVintageOfficial is false for this vintage. Wine then ignores its
   * label URLs: it falls back to the wine's own thumbnail for the small label and returns null for
   * the big one.
   */
  private boolean            unofficial;

  /**
   * One of the two mapped columns; it holds the id of this vintage's wine.
   */
  @DatabaseField
  private String             wine_id;
  /**
   * The second mapped column; it is stored and returned untouched, with no parsing here.
   */
  @DatabaseField
  private String             jsonData;

  // User interactions
  private String             current_user_cellar_id;
  /**
   * Defaults to 0 until set. The user-interaction fields are independent plain values, so nothing
   * here keeps the cellar id and quantity consistent.
   */
  private int                current_user_cellar_quantity;
  private String             current_user_favorite_id;
  private String             current_user_comment_id;
  /**
   * Both ranks are floats that default to 0.0. No range is enforced, so any float is accepted.
   */
  private float              current_user_rank;
  private float              average_rank;

  // Criterions
  private List<Flavor>       tasting_flavors;
  /**
   * Unlike the other tasting lists, this one holds raw strings rather than Picto subtypes.
   */
  private List<String>       tasting_opportunities;
  /**
   * The element types Starter, Dish, Dessert and Cheese are package-private, so code outside this
   * package cannot name them when using these lists.
   */
  private List<Starter>      tasting_food_entries;
  private List<Dish>         tasting_food_dishes;
  private List<Dessert>      tasting_food_desserts;
  private List<Cheese>       tasting_food_cheeses;

  /**
   * Each Grape's getPercentage parses its own value, so a list with values "60" and "40" reads as
   * 60 and 40; nothing checks their sum.
   */
  private List<Grape>        grapes;
  /**
   * Like every list field, this is null until a setter runs. Getters return the field itself, not
   * a copy or an empty list.
   */
  private List<Award>        awards;

  // Wine
  public String getWine_id() {
    return wine_id;
  }

  public void setWine_id(String wine_id) {
    this.wine_id = wine_id;
  }

  public String getJsonData() {
    return jsonData;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }

  public boolean isUnofficial() {
    return unofficial;
  }

  public void setUnofficial(boolean unofficial) {
    this.unofficial = unofficial;
  }

  public int getCurrent_user_cellar_quantity() {
    return current_user_cellar_quantity;
  }

  public void setCurrent_user_cellar_quantity(int current_user_cellar_quantity) {
    this.current_user_cellar_quantity = current_user_cellar_quantity;
  }

  public float getAverage_rank() {
    return average_rank;
  }

  public void setAverage_rank(float average_rank) {
    this.average_rank = average_rank;
  }

  public float getCurrent_user_rank() {
    return current_user_rank;
  }

  public void setCurrent_user_rank(float current_user_rank) {
    this.current_user_rank = current_user_rank;
  }

  public String getCurrent_user_favorite_id() {
    return current_user_favorite_id;
  }

  public void setCurrent_user_favorite_id(String current_user_favorite_id) {
    this.current_user_favorite_id = current_user_favorite_id;
  }

  public String getCurrent_user_cellar_id() {
    return current_user_cellar_id;
  }

  public void setCurrent_user_cellar_id(String current_user_cellar_id) {
    this.current_user_cellar_id = current_user_cellar_id;
  }

  public String getCurrent_user_comment_id() {
    return current_user_comment_id;
  }

  public void setCurrent_user_comment_id(String current_user_comment_id) {
    this.current_user_comment_id = current_user_comment_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getWine_label_url() {
    return wine_label_url;
  }

  public void setWine_label_url(String wine_label_url) {
    this.wine_label_url = wine_label_url;
  }

  public String getBig_wine_label_url() {
    return big_wine_label_url;
  }

  public void setBig_wine_label_url(String big_wine_label_url) {
    this.big_wine_label_url = big_wine_label_url;
  }

  public String getAlcohol_degree() {
    return alcohol_degree;
  }

  public void setAlcohol_degree(String alcohol_degree) {
    this.alcohol_degree = alcohol_degree;
  }

  public String getServing_temperature() {
    return serving_temperature;
  }

  public void setServing_temperature(String serving_temperature) {
    this.serving_temperature = serving_temperature;
  }

  public String getStorage_duration() {
    return storage_duration;
  }

  public void setStorage_duration(String storage_duration) {
    this.storage_duration = storage_duration;
  }

  public String getDecantaring_duration() {
    return decantaring_duration;
  }

  public void setDecantaring_duration(String decantaring_duration) {
    this.decantaring_duration = decantaring_duration;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getProduction_year() {
    return production_year;
  }

  public void setProduction_year(String production_year) {
    this.production_year = production_year;
  }

  public String getTasting_comment() {
    return tasting_comment;
  }

  public void setTasting_comment(String tasting_comment) {
    this.tasting_comment = tasting_comment;
  }

  public String getFetchHistoEntryId() {
    return fetchHistoEntryId;
  }

  public void setFetchHistoEntryId(String fetchHistoEntryId) {
    this.fetchHistoEntryId = fetchHistoEntryId;
  }

  public String getFetchLocation() {
    return fetchLocation;
  }

  public void setFetchLocation(String fetchLocation) {
    this.fetchLocation = fetchLocation;
  }

  public Date getFetchDate() {
    return fetchDate;
  }

  public void setFetchDate(Date fetchDate) {
    this.fetchDate = fetchDate;
  }

  public List<Award> getAwards() {
    return awards;
  }

  public void setAwards(List<Award> awards) {
    this.awards = awards;
  }

  public List<Grape> getGrapes() {
    return grapes;
  }

  public void setGrapes(List<Grape> grapes) {
    this.grapes = grapes;
  }

  public List<String> getTasting_opportunities() {
    return tasting_opportunities;
  }

  public void setTasting_opportunities(List<String> tasting_opportunities) {
    this.tasting_opportunities = tasting_opportunities;
  }

  public List<Flavor> getTasting_flavors() {
    return tasting_flavors;
  }

  public void setTasting_flavors(List<Flavor> tasting_flavors) {
    this.tasting_flavors = tasting_flavors;
  }

  public List<Starter> getTasting_food_entries() {
    return tasting_food_entries;
  }

  public void setTasting_food_entries(List<Starter> tasting_food_entries) {
    this.tasting_food_entries = tasting_food_entries;
  }

  public List<Dish> getTasting_food_dishes() {
    return tasting_food_dishes;
  }

  public void setTasting_food_dishes(List<Dish> tasting_food_dishes) {
    this.tasting_food_dishes = tasting_food_dishes;
  }

  public List<Dessert> getTasting_food_desserts() {
    return tasting_food_desserts;
  }

  public void setTasting_food_desserts(List<Dessert> tasting_food_desserts) {
    this.tasting_food_desserts = tasting_food_desserts;
  }

  public List<Cheese> getTasting_food_cheeses() {
    return tasting_food_cheeses;
  }

  public void setTasting_food_cheeses(List<Cheese> tasting_food_cheeses) {
    this.tasting_food_cheeses = tasting_food_cheeses;
  }

}
