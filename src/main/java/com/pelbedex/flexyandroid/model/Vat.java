/*
 * Tax rate with its code, plus flags for the default rate and whether the rate can be chosen.
 */
package com.pelbedex.flexyandroid.model;

public class Vat extends VersionableEntity {

  public float tax;
  public String code;
  public boolean isDefault;
  public boolean isUsable = true;

}
