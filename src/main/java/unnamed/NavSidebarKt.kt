/*
 * Builds the app's navigation shell: a collapsible left sidebar of section items next to a content
 * area, driven by the NavController's current route. AppScaffold reads the route and creates one
 * focus requester per section. It hands these requesters to Sidebar and its SidebarItems, and also
 * exposes them to the content through composition locals, so screens can send focus back to a
 * particular item. Sidebar widens whenever focus is anywhere inside it. A SidebarItem navigates as
 * soon as it gains focus unless it is already selected. Update and notification state arrive from
 * the two view models through collectAsState.
 */
package unnamed

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState

// Focus requester of the sidebar item belonging to the current section
val LocalSidebarFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }
/**
 * AppScaffold provides the same requester instances it passes to the sidebar items, so content
 * that reads these locals reaches the real items. Outside that provider, each local yields a new
 * requester that is not attached to any item.
 */
val LocalHomeFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }
val LocalTrendingFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }
val LocalDownloadsFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }
val LocalSettingsFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }
val LocalNotificationsFocusRequester: ProvidableCompositionLocal<FocusRequester> =
    staticCompositionLocalOf { FocusRequester() }

/**
 * Draws one sidebar row: an icon with an optional badge, a label shown only while expanded, and a
 * selection bar. Focus and selection feed its colours and its navigate-on-focus effect.
 */
@Composable
private fun SidebarItem(
    icon: ImageVector,
    label: String,
    contentDescription: String,
    selected: Boolean,
    route: String?,
    focusRequester: FocusRequester,
    expanded: Boolean,
    color: Color? = null,
    selectOnFocus: Boolean = true,
    badgeCount: Int? = null,
    onClick: () -> Unit
) {
    // Kept locally and updated by onFocusChanged. The colours below and the navigate-on-focus
    // effect both read it.
    val isFocused = remember { mutableStateOf(false) }
    // A non-null color always wins, even over selected or focused. For example, while the
    // notifications item pulses, its pulse replaces both the selected tint and the focus tint.
    // Without a color, selected beats focused, and focused beats transparent.
    val highlight = color
        ?: if (selected) ThemeColors.accent.copy(alpha = 0.2f)
        else if (!isFocused.value) Color.Transparent
        else Color.White.copy(alpha = 0.15f)
    // Icon and label use the same precedence: selected shows the accent colour, focused shows
    // primary text colour, and otherwise secondary text colour.
    val iconColor = if (selected) ThemeColors.accent else if (isFocused.value) ThemeColors.textPrimary else ThemeColors.textSecondary
    val textColor = if (selected) ThemeColors.accent else if (isFocused.value) ThemeColors.textPrimary else ThemeColors.textSecondary

    // Opens the item's section as soon as it gains focus
    LaunchedEffect(isFocused.value) {
        // The effect re-runs only when the focus flag flips, so moving focus down the list opens
        // each section in turn as it is passed. The selected check stops the shown section from
        // being reopened. Because route is the current route rather than the item's target,
        // nothing fires before the back stack has a destination.
        if (selectOnFocus && isFocused.value && !selected && route != null) onClick()
    }

    // The 52dp collapsed width fits inside the 72dp sidebar. onFocusChanged sits ahead of
    // focusable so it sees this item's own focus target. clip comes before background so the
    // highlight gets rounded corners.
    Box(
        modifier = Modifier
            .width(if (expanded) 190.dp else 52.dp)
            .height(52.dp)
            .focusRequester(focusRequester)
            .clip(RoundedCornerShape(12.dp))
            .background(highlight)
            .onFocusChanged { isFocused.value = it.isFocused }
            .clickable(onClick = onClick)
            .focusable(),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 12.dp)
        ) {
            // A Box rather than the Row lets the badge overlap the icon's top-end corner.
            Box {
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.size(28.dp),
                    tint = iconColor
                )
                // Null, zero or negative counts hide the badge entirely.
                if (badgeCount != null && badgeCount > 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(14.dp)
                            .background(Color.Red, CircleShape)
                            .padding(1.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Two-digit counts are capped so they fit the 14dp circle: 7 shows "7",
                        // and 12 shows "9+".
                        Text(
                            text = if (badgeCount > 9) "9+" else badgeCount.toString(),
                            color = Color.White,
                            fontSize = 8.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // Qualified so that the overload without RowScope is used
            androidx.compose.animation.AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() + expandHorizontally(),
                exit = fadeOut() + shrinkHorizontally()
            ) {
                // The label is coloured by the same rule as the icon.
                Text(text = label, color = textColor)
            }
        }

        // Drawn after the Row, so the bar sits on top at the start edge. It is 3dp wide and 60% of
        // the 52dp height, about 31dp.
        if (selected) Box(
            modifier = Modifier
                .fillMaxHeight(0.6f)
                .width(3.dp)
                .background(ThemeColors.accent, RoundedCornerShape(2.dp))
                .align(Alignment.CenterStart)
        )
    }
}

/**
 * Lays out the fixed column of section items, then a flexible gap, then the optional update entry.
 * Each item's selection comes from prefix tests on the route.
 */
@Composable
private fun Sidebar(
    route: String?,
    homeFocusRequester: FocusRequester,
    trendingFocusRequester: FocusRequester,
    downloadsFocusRequester: FocusRequester,
    settingsFocusRequester: FocusRequester,
    notificationsFocusRequester: FocusRequester,
    showUpdate: Boolean,
    downloadLink: String?,
    notificationCount: Int,
    showNotifications: Boolean,
    onNavigate: (String) -> Unit,
    onUpdateClick: () -> Unit
) {
    // hasFocus is true while any descendant item holds focus. Moving focus into the content
    // therefore collapses the sidebar, and moving back expands it.
    val expanded = remember { mutableStateOf(false) }

    // The width springs between 72dp and 220dp rather than jumping, and the items' own widths
    // switch between 52dp and 190dp.
    val width by animateDpAsState(
        targetValue = if (expanded.value) 220.dp else 72.dp,
        animationSpec = spring(stiffness = 200f),
        label = "sidebarWidth"
    )

    Column(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .background(ThemeColors.sidebarBackground)
            .padding(vertical = 24.dp)
            .onFocusChanged { expanded.value = it.hasFocus },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Home uses an exact match on "home", but also counts as selected on any route starting
        // with "store". The other sections match by prefix, so a route such as "downloads/5" still
        // selects Downloads.
        SidebarItem(
            ComposeHelpers.homeIcon(),
            "Home",
            "Home",
            route == "home" || route?.startsWith("store") == true,
            route,
            homeFocusRequester,
            expanded.value
        ) { onNavigate("home") }
        SidebarItem(
            ComposeHelpers.trendingIcon(),
            "Trending",
            "Trending",
            route?.startsWith("trending") == true,
            route,
            trendingFocusRequester,
            expanded.value
        ) { onNavigate("trending") }
        SidebarItem(
            FileDownloadKt.downloadsIcon(),
            "Downloads",
            "Downloads",
            route?.startsWith("downloads") == true,
            route,
            downloadsFocusRequester,
            expanded.value
        ) { onNavigate("downloads") }
        SidebarItem(
            ComposeHelpers.settingsIcon(),
            "Settings",
            "Settings",
            route?.startsWith("settings") == true,
            route,
            settingsFocusRequester,
            expanded.value
        ) { onNavigate("settings") }
        // The pulse runs only while the unread flag is set and the route is not exactly
        // "notifications". Otherwise the value is null, and the item falls back to its selected or
        // focus colours.
        val notificationColor = if (showNotifications && route != "notifications") {
            val transition = rememberInfiniteTransition(label = "notifPulsate")
            // Alpha runs from 0.1 to 0.5 over 1000ms and back again, because the repeat mode
            // reverses.
            val pulseColor by transition.animateColor(
                initialValue = ThemeColors.accent.copy(alpha = 0.1f),
                targetValue = ThemeColors.accent.copy(alpha = 0.5f),
                animationSpec = infiniteRepeatable(
                    animation = tween(1000),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "pulseColor"
            )
            pulseColor
        } else null
        // The badge shows whatever count AppScaffold passes in, which is the size of the
        // notification item list.
        SidebarItem(
            ComposeHelpers.notificationsIcon(),
            "Notifications",
            "Notifications",
            route?.startsWith("notifications") == true,
            route,
            notificationsFocusRequester,
            expanded.value,
            notificationColor,
            badgeCount = notificationCount
        ) { onNavigate("notifications") }
        // The weighted spacer takes all leftover height, which pins the update entry to the bottom
        // of the column.
        Spacer(Modifier.weight(1f))
        if (showUpdate) {
            // A slower and fainter pulse than the notifications one: 1500ms each way, peaking at
            // alpha 0.4.
            val transition = rememberInfiniteTransition(label = "updatePulsate")
            val pulseColor by transition.animateColor(
                initialValue = ThemeColors.accent.copy(alpha = 0.1f),
                targetValue = ThemeColors.accent.copy(alpha = 0.4f),
                animationSpec = infiniteRepeatable(
                    animation = tween(1500),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "pulseColor"
            )
            // This item is never selected, and selectOnFocus is false, so focusing it does nothing
            // and only a click opens the dialog. Its requester is remembered here and is not
            // exposed through any composition local.
            SidebarItem(
                ComposeHelpers.updateIcon(),
                "Update Available",
                "Update Available",
                false,
                route,
                remember { FocusRequester() },
                expanded.value,
                pulseColor,
                false,
                onClick = onUpdateClick
            )
            // The link appears only while the sidebar is expanded and a link exists, and it is
            // kept to one line so it fits the 220dp width.
            if (expanded.value && downloadLink != null) Text(
                downloadLink,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ThemeColors.textSecondary,
                fontSize = 9.sp,
                maxLines = 1
            )
        }
    }
}

/**
 * Connects navigation, the view models and focus. It decides from the route whether the sidebar
 * shows and which sidebar item receives leftward focus from the content. It also overlays the
 * update dialog when requested.
 */
@Composable
fun AppScaffold(
    navController: NavController,
    updateViewModel: UpdateViewModel,
    notificationViewModel: NotificationViewModel,
    content: @Composable () -> Unit
) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    val updateAvailable = updateViewModel.updateAvailable.collectAsState()
    val dialogShown = updateViewModel.dialogShown.collectAsState()
    // This is null until the back stack has a destination. The checks below then fall through to
    // Home and treat the route as not a store route.
    val currentRoute = backStackEntry?.destination?.route

    // Remembered so the same instances survive recomposition. Each one is shared by its sidebar
    // item and by the matching composition local.
    val homeFocusRequester = remember { FocusRequester() }
    val trendingFocusRequester = remember { FocusRequester() }
    val downloadsFocusRequester = remember { FocusRequester() }
    val settingsFocusRequester = remember { FocusRequester() }
    val notificationsFocusRequester = remember { FocusRequester() }

    // Picks the item that leftward focus from the content should land on. For example,
    // "downloads/42" picks Downloads, while "home", any store route, null or an unknown route all
    // pick Home.
    val sidebarFocusRequester = when {
        currentRoute?.startsWith("trending") == true -> trendingFocusRequester
        currentRoute?.startsWith("downloads") == true -> downloadsFocusRequester
        currentRoute?.startsWith("settings") == true -> settingsFocusRequester
        currentRoute?.startsWith("notifications") == true -> notificationsFocusRequester
        else -> homeFocusRequester
    }

    // Any route starting with "store" hides the sidebar and turns off the leftward focus link.
    val isStore = currentRoute?.startsWith("store") == true

    // Keyed on the route, so this runs on every route change, but it moves focus only when the
    // route becomes exactly "home". Because Home is then already selected, its navigate-on-focus
    // effect does not navigate again.
    LaunchedEffect(currentRoute) {
        if (currentRoute == "home") homeFocusRequester.requestFocus()
    }

    Row(Modifier.fillMaxSize()) {
        // Sidebar
        if (!isStore) {
            // Collected only inside the branch, so notification state is observed only while the
            // sidebar is shown.
            val items = notificationViewModel.items.collectAsState()
            val unread = notificationViewModel.unreadCount.collectAsState()
            val showUpdate = updateAvailable.value
            // The link exists only while the event is UpdateAvailableState. For any other event no
            // link text is shown.
            val downloadLink = (updateViewModel.event.collectAsState().value as? UpdateState.UpdateAvailableState)
                ?.response?.downloadLink
            // onNavigate skips the call only on an exact match. From "trending/3", choosing
            // "trending" still navigates. SidebarItem's selected check is what stops repeats when
            // an item merely gains focus.
            Sidebar(
                route = currentRoute,
                homeFocusRequester = homeFocusRequester,
                trendingFocusRequester = trendingFocusRequester,
                downloadsFocusRequester = downloadsFocusRequester,
                settingsFocusRequester = settingsFocusRequester,
                notificationsFocusRequester = notificationsFocusRequester,
                showUpdate = showUpdate,
                downloadLink = downloadLink,
                notificationCount = items.value.size,
                showNotifications = unread.value,
                onNavigate = { target -> if (target != currentRoute) navController.navigate(target) },
                onUpdateClick = { updateViewModel.showUpdateDialog() }
            )
        }

        // Content
        CompositionLocalProvider(
            LocalSidebarFocusRequester provides sidebarFocusRequester,
            LocalHomeFocusRequester provides homeFocusRequester,
            LocalTrendingFocusRequester provides trendingFocusRequester,
            LocalDownloadsFocusRequester provides downloadsFocusRequester,
            LocalSettingsFocusRequester provides settingsFocusRequester,
            LocalNotificationsFocusRequester provides notificationsFocusRequester
        ) {
            // The weight gives the content all width not taken by the sidebar.
            Box(
                Modifier
                    .weight(1f)
                    // The store hides the sidebar, so left stays within the content there.
                    .focusProperties { if (!isStore) left = sidebarFocusRequester }
            ) {
                // The content is composed inside the provider, so any screen can read the section
                // requesters from the locals above.
                content()
            }
        }
    }

    // The update dialog is driven by updateViewModel.dialogShown, not by notificationViewModel.
    // It is drawn after the Row, so it sits over both the sidebar and the content.
    if (dialogShown.value) {
        // The dismiss callback goes back to the view model, which clears the state that shows the
        // dialog.
        FileDownloadKt.UpdateDialog(updateViewModel) { updateViewModel.dismissUpdateDialog() }
    }
}
