/*
 * Immutable value pairing a favorite with its category, its parent category and an optional
 * progression. Equality and hashing cover all four fields, and a missing progression is equal only
 * to another missing one.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

final class AutoValue_MyFavoriteItem extends MyFavoriteItem {

  private final Category category;
  private final CategoryWithIcon parentCategory;
  private final Favorite favorite;
  @Nullable
  private final CategoryContentProgression progression;

  AutoValue_MyFavoriteItem(
      Category category,
      CategoryWithIcon parentCategory,
      Favorite favorite,
      @Nullable CategoryContentProgression progression) {
    // Category, parent category and favorite are required, and a null in any of them throws at
    // construction. Only progression may be null, and the accessor, equals and hashCode all allow
    // for that.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (parentCategory == null) {
      throw new NullPointerException("Null parentCategory");
    }
    this.parentCategory = parentCategory;
    if (favorite == null) {
      throw new NullPointerException("Null favorite");
    }
    this.favorite = favorite;
    this.progression = progression;
  }

  @Override
  Category category() {
    return category;
  }

  @Override
  CategoryWithIcon parentCategory() {
    return parentCategory;
  }

  @Override
  Favorite favorite() {
    return favorite;
  }

  @Nullable
  @Override
  CategoryContentProgression progression() {
    return progression;
  }

  @Override
  public String toString() {
    return "MyFavoriteItem{"
        + "category=" + category + ", "
        + "parentCategory=" + parentCategory + ", "
        + "favorite=" + favorite + ", "
        + "progression=" + progression
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MyFavoriteItem) {
      MyFavoriteItem that = (MyFavoriteItem) o;
      // Compares against any MyFavoriteItem through its accessors, field by field in declaration
      // order; a null progression matches only a null progression.
      return (this.category.equals(that.category()))
          && (this.parentCategory.equals(that.parentCategory()))
          && (this.favorite.equals(that.favorite()))
          && ((this.progression == null) ? (that.progression() == null) : this.progression.equals(that.progression()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field in turn by multiplying by 1000003 and then XOR-ing in its hash, with a null
    // progression adding 0. For example, if all four hashes are 0, the result is 1000003 to the
    // fourth power, wrapped by int overflow.
    int h = 1;
    h *= 1000003;
    h ^= category.hashCode();
    h *= 1000003;
    h ^= parentCategory.hashCode();
    h *= 1000003;
    h ^= favorite.hashCode();
    h *= 1000003;
    h ^= (progression == null) ? 0 : progression.hashCode();
    return h;
  }

}
