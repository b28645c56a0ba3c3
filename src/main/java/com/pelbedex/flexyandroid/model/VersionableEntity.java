/*
 * Base for entities that carry a version, a deleted flag, a cancel type and a master id.
 */
package com.pelbedex.flexyandroid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionableEntity extends BaseEntity implements Serializable {

  public int version;
  public boolean isDeleted;
  public String actionCanceledType;
  /**
   * The JSON key is spelled with a lowercase "id", unlike the field name.
   */
  @SerializedName("versionMasterid")
  public Long versionMasterId;

  /**
   * Transient, so it is left out of serialization.
   */
  public transient boolean isActive;

  private static final long serialVersionUID = 135009988976823L;

}
