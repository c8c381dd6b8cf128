/*
 * Immutable pairing of a required Category with an optional MediaWithFile icon. The constructor
 * throws NullPointerException when category is null, while icon may be null. Equality and hashing
 * combine both fields, and two null icons count as equal.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

final class AutoValue_CategoryWithIcon extends CategoryWithIcon {

  private final Category category;
  private final MediaWithFile icon;

  AutoValue_CategoryWithIcon(
      Category category,
      @Nullable MediaWithFile icon) {
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    this.icon = icon;
  }

  @Override
  public Category category() {
    return category;
  }

  @Nullable
  @Override
  public MediaWithFile icon() {
    return icon;
  }

  @Override
  public String toString() {
    return "CategoryWithIcon{"
         + "category=" + category + ", "
         + "icon=" + icon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CategoryWithIcon) {
      CategoryWithIcon that = (CategoryWithIcon) o;
      return (this.category.equals(that.category()))
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The category's hash goes in first, then the icon's hash or 0. With a null icon, the last XOR
    // leaves the multiplied value unchanged.
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    return h;
  }

}
