package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.zalmevex.android.R

/** The plan card's discount badge ("%1$s off"). */
@Composable
fun discountBadgeText(args: Array<Any>): String = stringResource(R.string.badge_format, *args)
