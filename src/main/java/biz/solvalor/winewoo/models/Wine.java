/*
 * Models a wine as a KBModel in the ORMLite "wines" table, where jsonData and TTLDate are the only
 * mapped columns; names, lists, producer and vintages are held in memory. Two rules pick label
 * links. getLabelUrl prefers the selected vintage's label when that vintage is official and
 * otherwise falls back to the wine's own thumbnail, while getBigLabelUrl uses only the selected
 * vintage. getProducer_name falls back to the Producer object's name. The nested WineData maps six
 * detail section ids to string and color resources.
 */
package biz.solvalor.winewoo.models;

import android.util.SparseIntArray;

import biz.solvalor.kbproviders.database.KBModel;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.utils.LabelUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "wines")
public class Wine extends KBModel {

  private String             name;
  private String             appelation;
  private String             producer_name;
  private String             label_thumb_url;
  /**
   * When this is true, getLabel_thumb_url returns null, so getLabelUrl has no thumbnail fallback
   * for this wine.
   */
  private boolean            unofficial;

  private Color              color;

  private List<String>       culture_types;
  private List<String>       grounds;
  private List<String>       harvests;
  private List<String>       climates;
  private List<Ageing>       ageing;
  private List<String>       allergens;

  /**
   * getProducer_name consults this when producer_name is null or empty.
   */
  private Producer           producer;
  private List<Vintage>      vintages;

  /**
   * Drives both label URL methods. When it is null, or its unofficial flag is set, the vintage's
   * URLs are ignored.
   */
  private Vintage            selected_vintage;

  /**
   * jsonData and TTLDate are the only fields ORMLite stores for this table; both are set and
   * returned unchanged.
   */
  @DatabaseField
  private String             jsonData;
  @DatabaseField
  private Date               TTLDate;

  public String getJsonData() {
    return jsonData;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }

  public Date getTTLDate() {
    return TTLDate;
  }

  public void setTTLDate(Date tTLDate) {
    TTLDate = tTLDate;
  }

  public boolean isUnofficial() {
    return unofficial;
  }

  public void setUnofficial(boolean unofficial) {
    this.unofficial = unofficial;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getAppelation() {
    return appelation;
  }

  public final void setAppelation(String appelation) {
    this.appelation = appelation;
  }

  /**
   * Returns producer_name unless it is null or empty and a Producer is attached, in which case it
   * returns the Producer's name. For example, producer_name "" with a producer named "X" gives
   * "X", while "" with no producer gives "".
   */
  public final String getProducer_name() {

    String producerName = producer_name;

    if (producer != null && (producerName == null || producerName.isEmpty())) {
      producerName = producer.getName();
    }

    return producerName;
  }

  public final void setProducer_name(String producer_name) {
    this.producer_name = producer_name;
  }

  public final List<String> getCulture_types() {
    return culture_types;
  }

  /**
   * Counterpart of getCulture_types despite its singular name; it stores the given list as is.
   */
  public final void setCulture_type(List<String> culture_types) {
    this.culture_types = culture_types;
  }

  /**
   * Package-private. It returns null whenever this wine is unofficial, even if a thumbnail URL is
   * stored.
   */
  final String getLabel_thumb_url() {
    return !unofficial ? label_thumb_url : null;
  }

  public final void setLabel_thumb_url(String label_thumb_url) {
    this.label_thumb_url = label_thumb_url;
  }

  public final List<String> getGrounds() {
    return grounds;
  }

  public final void setGrounds(List<String> grounds) {
    this.grounds = grounds;
  }

  public final List<String> getHarvests() {
    return harvests;
  }

  public final void setHarvests(List<String> harvests) {
    this.harvests = harvests;
  }

  public final List<String> getClimates() {
    return climates;
  }

  public final void setClimates(List<String> climates) {
    this.climates = climates;
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public final List<Ageing> getAgeing() {
    return ageing;
  }

  public final void setAgeing(List<Ageing> ageing) {
    this.ageing = ageing;
  }

  public final List<String> getAllergens() {
    return allergens;
  }

  public final void setAllergens(List<String> allergens) {
    this.allergens = allergens;
  }

  public final Producer getProducer() {
    return producer;
  }

  public final void setProducer(Producer producer) {
    this.producer = producer;
  }

  public final List<Vintage> getVintages() {
    return vintages;
  }

  public final void setVintages(List<Vintage> vintages) {
    this.vintages = vintages;
  }

  public Vintage getSelected_vintage() {
    return selected_vintage;
  }

  public void setSelected_vintage(Vintage selected_vintage) {
    this.selected_vintage = selected_vintage;
  }

  /**
   * Picks the raw URL in two steps: the selected vintage's wine_label_url if isVintageOfficial
   * holds, otherwise getLabel_thumb_url. Only a non-null choice goes through
   * LabelUtils.getLabelUrl. An official vintage with a null label gives null rather than the
   * thumbnail.
   */
  public String getLabelUrl() {
    String labelUrl;

    if (isVintageOfficial()) {
      labelUrl = selected_vintage.getWine_label_url();
    } else {
      labelUrl = getLabel_thumb_url();
    }

    return labelUrl != null ? LabelUtils.getLabelUrl(labelUrl) : null;
  }

  /**
   * Unlike getLabelUrl, this has no thumbnail fallback. With no selected vintage, or an unofficial
   * one, the result is null; otherwise the vintage's big label URL is passed to
   * LabelUtils.getLabelUrl.
   */
  public String getBigLabelUrl() {
    return isVintageOfficial() ? LabelUtils.getLabelUrl(selected_vintage.getBig_wine_label_url()) : null;
  }

  /**
   * True only for a non-null selected vintage whose unofficial flag is false.
   */
  private boolean isVintageOfficial() {
    return selected_vintage != null && !selected_vintage.isUnofficial();
  }

  /**
   * Static lookup tables keyed by the six SECTION_ ids, 0 to 5. sections gives each section's
   * title string resource and colors gives its color resource; for example,
   * sections.get(SECTION_TASTING) yields R.string.tasting_category.
   */
  public static class WineData {

    public static final int         SECTION_WINE    = 0;
    public static final int         SECTION_TASTING = 1;
    public static final int         SECTION_FLAVORS = 2;
    public static final int         SECTION_HISTORY = 3;
    public static final int         SECTION_PEOPLE  = 4;
    public static final int         SECTION_MEDIAS  = 5;

    public static final SparseIntArray sections;
    static {
      // Keys are appended in increasing order, which SparseIntArray.append handles cheaply. A key
      // missing from the table reads as 0 through get(key).
      sections = new SparseIntArray();
      sections.append(SECTION_WINE, R.string.wine_category);
      sections.append(SECTION_TASTING, R.string.tasting_category);
      sections.append(SECTION_FLAVORS, R.string.foods_category);
      sections.append(SECTION_HISTORY, R.string.history_category);
      sections.append(SECTION_PEOPLE, R.string.men_category);
      sections.append(SECTION_MEDIAS, R.string.medias_category);
    }

    /**
     * Lists the same keys as sections, so each section has both a title and a color.
     */
    public static final SparseIntArray colors;
    static {
      colors = new SparseIntArray();
      colors.append(SECTION_WINE, R.color.red);
      colors.append(SECTION_TASTING, R.color.green);
      colors.append(SECTION_FLAVORS, R.color.light_blue);
      colors.append(SECTION_HISTORY, R.color.yellow);
      colors.append(SECTION_PEOPLE, R.color.pink);
      colors.append(SECTION_MEDIAS, R.color.dark_blue);
    }
  }

}
