/*
 * A single Comparator whose ordering is chosen by comparatorType. It orders toggle-group buttons,
 * marker items (wrapped comparator, then date), a nested MultiComparator then rank, files by
 * transformed names, or Rationals by distance to a target ratio. The delegate field supplies each
 * mode's context, and every branch casts it, so a delegate of the wrong type throws
 * ClassCastException during compare.
 */
package app.sorting

import android.util.Rational
import app.layer.FileUtils
import comparators.NullableComparator
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import markers.MarkerItem
import java.io.File
import java.util.Comparator
import kotlin.math.abs
import kotlin.math.sign
import kotlin.text.StringsKt
import kotlin.text.t_2
import media.io.DateComparators
import sync.SyncConfig

class MultiComparator : Comparator<Any?> {

  /**
   * The no-argument constructor leaves this null, while its branch casts it to Rational. It must
   * therefore be assigned before the first compare.
   */
  var delegate: Any? = null

  val comparatorType: Int

  constructor(delegate: Any?, comparatorType: Int) {
    this.comparatorType = comparatorType
    this.delegate = delegate
  }

  /**
   * Passing any Comparator selects TYPE_MARKERS.
   */
  constructor(delegate: Comparator<*>) {
    this.delegate = delegate
    comparatorType = TYPE_MARKERS
  }

  constructor() {
    // Orders rationals by their distance to the ratio held in delegate
    comparatorType = 4
  }

  override fun compare(groupButton: Any?, target: Any?): Int = when (comparatorType) {
    TYPE_BUTTONS -> {
      // The W value is the primary key. Ties fall through to pressed state, where false sorts
      // before true, and then to child index in the group.
      var compareTo =
        ((groupButton as MaterialButton).W).compareTo((target as MaterialButton).W)
      if (compareTo == 0) {
        // Then by pressed state
        compareTo = (groupButton.isPressed).compareTo(target.isPressed)
        if (compareTo == 0) {
          // Then by position in the group
          val buttonGroup = delegate as MaterialButtonToggleGroup?
          compareTo =
            buttonGroup!!.indexOfChild(groupButton).compareTo(buttonGroup.indexOfChild(target))
        }
      }
      compareTo
    }
    // Date order only breaks ties that the wrapped comparator leaves.
    TYPE_MARKERS -> {
      val comparator = delegate as Comparator<Any?>
      val compareTo = comparator.compare(groupButton, target)

      if (compareTo != 0) {
        compareTo
      } else {
        val dateComparators = (groupButton as MarkerItem).dateComparators
        val dateComparators2 = (target as MarkerItem).dateComparators
        DateComparators.comparator.compare(dateComparators, dateComparators2)
      }
    }
    TYPE_RANK -> {
      // The inner MultiComparator decides first, and rank is consulted only when it returns 0.
      val compareTo1 = (delegate as MultiComparator).compare(groupButton, target)

      if (compareTo1 != 0) {
        compareTo1
      } else {
        NullableComparator.compareNullable(
          (groupButton as MarkerItem).rank,
          (target as MarkerItem).rank
        )
      }
    }
    TYPE_CONVERTED -> {
      // Compares the file names with the config prefix removed
      val syncConfig = delegate as SyncConfig
      val name = t_2.m(FileUtils.fileName(groupButton as File), "${syncConfig.prefix}-", "")
      val dash = StringsKt.D(name, '-', 0, 6)
      // If dash is non-negative, only the part before it goes to StringsKt.K and the remainder is
      // appended unchanged; otherwise the whole name goes through StringsKt.K.
      val f = if (dash >= 0) {
        StringsKt.K(10, name.substring(0, dash)) + name.substring(dash)
      } else {
        StringsKt.K(10, name)
      }
      val name2 = t_2.m(FileUtils.fileName(target as File), "${syncConfig.prefix}-", "")
      val dash2 = StringsKt.D(name2, '-', 0, 6)
      val f2 = if (dash2 >= 0) {
        StringsKt.K(10, name2.substring(0, dash2)) + name2.substring(dash2)
      } else {
        StringsKt.K(10, name2)
      }

      // Both files go through identical steps, so only these two derived strings decide the order.
      NullableComparator.compareNullable(f, f2)
    }
    else -> if ((groupButton as Rational).equals(target as Rational?)) {
      0
    } else {
      // Example with target 16/9 (about 1.778): comparing 4/3 (distance 0.444) with 3/2 (distance
      // 0.278) gives sign(0.166) = 1, so 3/2 sorts first. Distinct ratios at equal distance, such
      // as 1/2 and 3/2 around 1/1, return 0.
      sign(
        abs(groupButton.floatValue() - (delegate as Rational).floatValue()) -
          abs(target!!.floatValue() - (delegate as Rational).floatValue())
      ).toInt()
    }
  }

  /**
   * Mode 4, used by the no-argument constructor, has no named constant. TYPE_MARKERS is private
   * and is reached through the Comparator constructor.
   */
  companion object {
    const val TYPE_BUTTONS = 0
    private const val TYPE_MARKERS = 1
    const val TYPE_RANK = 2
    const val TYPE_CONVERTED = 3
  }
}
