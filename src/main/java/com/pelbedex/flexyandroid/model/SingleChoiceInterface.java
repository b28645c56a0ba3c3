/*
 * Contract for an option in a single-choice list: a label, an id and whether it is selected.
 */
package com.pelbedex.flexyandroid.model;

public interface SingleChoiceInterface {
  public String getLabel();
  public Long getId();
  public boolean isSelected();
}
