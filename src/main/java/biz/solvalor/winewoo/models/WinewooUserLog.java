/*
 * Describes one user action to log: an action name, optional wine, vintage and producer ids, and a
 * map of extra parameters. Instances are created only through WinewooUserLogBuilder. Its chained
 * setters fill the fields, and its build() copies them into a new log through the private
 * constructor. The log can still be changed by its own setters afterward.
 */
package biz.solvalor.winewoo.models;

import biz.solvalor.kbproviders.database.KBModel;

import java.util.HashMap;

public class WinewooUserLog extends KBModel {

  private String                  action;
  private String                  wine_id;
  private String                  vintage_id;
  private String                  producer_id;
  /**
   * This is the same map object that was given to the builder's params call. Changes made to it
   * later show up in this log and in every log built from that builder.
   */
  private HashMap<String, Object> params;

  /**
   * Copies each builder field. Fields that were never set stay null, and nothing requires an
   * action.
   */
  private WinewooUserLog(WinewooUserLogBuilder builder) {
    this.action = builder.action;
    this.wine_id = builder.wine_id;
    this.vintage_id = builder.vintage_id;
    this.producer_id = builder.producer_id;
    this.params = builder.params;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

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

  public String getProducer_id() {
    return producer_id;
  }

  public void setProducer_id(String producer_id) {
    this.producer_id = producer_id;
  }

  public HashMap<String, Object> getParams() {
    return params;
  }

  public void setParams(HashMap<String, Object> params) {
    this.params = params;
  }

  /**
   * Fluent builder: each method stores one value and returns this. The string constants are action
   * names for action(), but action() accepts any string, including ones not listed.
   */
  public static class WinewooUserLogBuilder {

    /**
     * Callers refer to this value, app_launch, by the name APP_LAUCH.
     */
    public static final String      APP_LAUCH             = "app_launch";
    public static final String      RANK_WINE             = "rank_wine";
    public static final String      FAVORITE_WINE         = "favorite_wine";
    public static final String      UNFAVORITE_WINE       = "unfavorite_wine";
    /**
     * The five share constants differ only in the channel named in the value; for example,
     * TWITTER_SHARE_WINE is twitter_share_wine.
     */
    public static final String      FACEBOOK_SHARE_WINE   = "facebook_share_wine";
    public static final String      TWITTER_SHARE_WINE    = "twitter_share_wine";
    public static final String      PINTEREST_SHARE_WINE  = "pinterest_share_wine";
    public static final String      EMAIL_SHARE_WINE      = "email_share_wine";
    public static final String      SMS_SHARE_WINE        = "sms_share_wine";

    private String                  action;
    private String                  wine_id;
    private String                  vintage_id;
    private String                  producer_id;
    private HashMap<String, Object> params;

    public WinewooUserLogBuilder action(String action) {
      this.action = action;
      return this;
    }

    public WinewooUserLogBuilder wine_id(String wine_id) {
      this.wine_id = wine_id;
      return this;
    }

    public WinewooUserLogBuilder vintage_id(String vintage_id) {
      this.vintage_id = vintage_id;
      return this;
    }

    public WinewooUserLogBuilder producer_id(String producer_id) {
      this.producer_id = producer_id;
      return this;
    }

    public WinewooUserLogBuilder params(HashMap<String, Object> logParams) {
      this.params = logParams;
      return this;
    }

    /**
     * Each call creates a new log from the current values, and the builder keeps them. Calling
     * build() twice therefore gives two logs with equal ids and the same params map.
     */
    public WinewooUserLog build() {
      return new WinewooUserLog(this);
    }
  }
}
