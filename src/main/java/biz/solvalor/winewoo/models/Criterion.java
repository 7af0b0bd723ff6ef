/*
 * Picto subtype that adds four plain properties: a value string, interpro and interpro_id strings,
 * and a list of appelation strings. The accessors only read or replace the fields, with no checks.
 * A list passed to setAppelations is the same object that getAppelations later returns.
 */
package biz.solvalor.winewoo.models;

import java.util.List;

public class Criterion extends Picto {

  private String       value;
  private String       interpro;
  private String       interpro_id;
  private List<String> appelations;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getInterpro() {
    return interpro;
  }

  public void setInterpro(String interpro) {
    this.interpro = interpro;
  }

  public String getInterpro_id() {
    return interpro_id;
  }

  public void setInterpro_id(String interpro_id) {
    this.interpro_id = interpro_id;
  }

  public List<String> getAppelations() {
    return appelations;
  }

  public void setAppelations(List<String> appelations) {
    this.appelations = appelations;
  }
}
