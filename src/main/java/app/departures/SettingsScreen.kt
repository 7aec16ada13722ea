/*
 * Renders the settings screen in Compose. SettingsScreen builds a SettingsActions from onEvent and
 * the home navigator, keeps the night mode in step with uiState.darkTheme, and passes state and
 * actions to SettingsScaffold. The scaffold stacks a theme-dependent header image, a preferences
 * section with two switches bound to darkTheme and gridMode, and two action rows, all in one
 * vertically scrolling column. The switches are controlled: each shows a state value and reports
 * toggles through actions, so it only flips once new state comes back. The row helpers share
 * dividerThickness and ThemeColorsLocals colors.
 */
package app.departures

import android.content.Context
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lannedor.transport.minsk.R
import app.transport.theme.AccentColor
import app.main.NightModeSync
import app.transport.theme.ThemeColorsLocals
import navigation.NavigationHolder
import androidx.compose.ui.res.stringResource

/**
 * Hairline width used by every divider on this screen, so all separators match.
 */
internal val dividerThickness = 0.25f.dp

@Composable
internal fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the Text, not the Column, and background comes before padding
    // in the chain, so the header color also fills the padded area.
    val colors = ThemeColorsLocals.current
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = text,
            modifier = modifier
                .fillMaxWidth()
                .background(color = colors.headerBackground)
                .padding(start = 16.dp, top = 19.dp, end = 16.dp, bottom = 8.dp),
            color = colors.headerText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Divider(thickness = dividerThickness, color = colors.divider)
    }
}

@Composable
internal fun SettingsScaffold(
    state: SettingsUiState,
    actions: SettingsActions,
    modifier: Modifier = Modifier
) {
    val scrollState = rememberScrollState()
    val colors = ThemeColorsLocals.current
    // The Column only wraps its content, so any space below the last row shows the outer Box's
    // header color.
    Box(modifier = modifier
        .fillMaxSize()
        .background(colors.headerBackground)) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .background(color = colors.background)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(192.dp)
                    .background(color = colors.settingsImageBackground),
                contentAlignment = Alignment.BottomCenter
            ) {
                SettingsHeader(isDark = state.darkTheme, modifier = Modifier.fillMaxSize())
            }
            // Both switches follow state values only; a toggle calls into actions and waits for
            // new state to move the thumb.
            SectionTitle(text = stringResource(R.string.settings_preferences))
            SwitchRow(
                text = stringResource(R.string.settings_dark_theme),
                checked = state.darkTheme, onCheckedChange = actions::onThemeToggle,
                testTag = "settings_dark_theme_switch"
            )
            SwitchRow(
                text = stringResource(R.string.settings_list_mode),
                checked = state.gridMode, onCheckedChange = actions::onGridToggle,
                testTag = "settings_list_mode_switch"
            )
            // A band in the header color separates the switch group from the action rows, and the
            // divider below it closes the band.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(22.dp)
                    .background(color = colors.headerBackground)
            )
            Divider(color = colors.divider, thickness = dividerThickness)
            ActionRow(text = stringResource(R.string.settings_review), onClick = actions::onReviewClick)
            ActionRow(text = stringResource(R.string.settings_feedback), onClick = actions::onFeedbackClick)
        }
    }
}

@Composable
private fun SettingsHeader(isDark: Boolean, modifier: Modifier = Modifier) {
    // The image follows the app's darkTheme setting, not the system theme.
    val drawableRes = if (isDark) R.drawable.settings_header_dark else R.drawable.settings_header
    // The factory is remembered, so the ImageView is built once. The update lambda is keyed on
    // drawableRes, so only a theme change hands AndroidView a new lambda and resets the image.
    AndroidView(
        factory = remember { { context: Context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE } } },
        modifier = modifier,
        update = remember(drawableRes) { { view: ImageView -> view.setImageResource(drawableRes) } }
    )
}

@Composable
internal fun SettingsScreen(
    uiState: SettingsUiState,
    onEvent: (SettingsUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val routeActions = NavigationHolder.LocalHomeNavigator.current
    // Keyed on both inputs, so a caller that passes a new onEvent lambda on each recomposition
    // also gets a new SettingsActions each time.
    val actions = remember(routeActions, onEvent) { SettingsActions(onEvent, routeActions) }
    // Applies the theme choice to the View screens' night mode; previews leave it alone.
    val inPreview = LocalInspectionMode.current
    // The effect restarts only when inPreview or darkTheme changes; a change to gridMode alone
    // does not rerun it.
    LaunchedEffect(inPreview, uiState.darkTheme) { NightModeSync(inPreview, uiState, null).invokeSuspend(Unit) }
    SettingsScaffold(
        state = uiState,
        actions = actions,
        modifier = modifier
    )
}

@Composable
private fun ActionRow(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = ThemeColorsLocals.current
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(start = 16.dp),
                color = colors.textPrimary,
                fontSize = 15.sp
            )
        }
        Divider(color = colors.divider, thickness = dividerThickness)
    }
}

@Composable
private fun SwitchRow(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String
) {
    val colors = ThemeColorsLocals.current
    // Checked colors use AccentColor in both themes, with the track at half alpha. The unchecked
    // border is transparent, so the off state has no outline.
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = AccentColor,
        checkedTrackColor = AccentColor.copy(alpha = 0.5f),
        uncheckedThumbColor = colors.switchUncheckedThumb,
        uncheckedTrackColor = colors.switchUncheckedTrack.copy(alpha = 0.5f),
        uncheckedBorderColor = Color.Transparent
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .then(if (testTag.isNotEmpty()) Modifier.testTag(testTag) else Modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes all width left over, which pushes the switch to the end edge;
            // unlike ActionRow, the text color comes from MaterialTheme rather than
            // ThemeColorsLocals.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp
            )
            // onCheckedChange receives the requested new value, for example false when the switch
            // is tapped while checked is true.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.padding(end = 16.dp),
                // A non-null thumb slot keeps the thumb at full size in both states.
                thumbContent = {},
                colors = switchColors
            )
        }
        Divider(thickness = dividerThickness, color = colors.divider)
    }
}
