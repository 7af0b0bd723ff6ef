package biz.solvalor.winewoo.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A vintage opened on this device, kept only in the database with when and where it was opened.
 */
@DatabaseTable(tableName = "history_entries")
public class HistoryEntry extends Entry {

  @DatabaseField
  private Date   created_at;
  @DatabaseField
  private String location;

  public Date getCreated_at() {
    return created_at;
  }

  public void setCreated_at(Date created_at) {
    this.created_at = created_at;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
