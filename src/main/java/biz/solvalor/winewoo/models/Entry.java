/*
 * Abstract KBModel base that carries the wine id and vintage id of one entry.
 */
package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

import com.j256.ormlite.field.DatabaseField;

public abstract class Entry extends KBModel {

  private String wine_id;

  @DatabaseField
  private String vintage_id;

  public String getWine_id() {
    return wine_id;
  }

  public void setWine_id(String wine_id) {
    this.wine_id = wine_id;
  }

  public String getVintage_id() {
    return vintage_id;
  }

  public void setVintage_id(String vintage_id) {
    this.vintage_id = vintage_id;
  }
}
