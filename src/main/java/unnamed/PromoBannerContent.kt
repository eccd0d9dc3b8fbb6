/*
 * Two composable screens built from text, spacers and shared buttons. PromoBannerContent picks a
 * newsletter sign-up layout from compact, and hands the caller's MutableState values and
 * write-back lambdas to NewsletterForm. VpnRecommendedContent draws a gradient card with a lock
 * icon, a deals heading, and either VpnDealsQrGrid or VpnDealsQrList depending on showQrGrid.
 * Below these sit a button that flips showDealsState and a Skip/Continue row. The screen width
 * from LocalConfiguration sets the deals heading size and is passed to both deal views.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the newsletter sign-up as one centred column when compact, or as the form beside a QR code
 * otherwise. Both layouts edit the same emailState and nameState, so typed text survives a
 * switch between them.
 */
@Composable
fun PromoBannerContent(compact: Boolean, state: NewsletterFormState,
    content: @Composable () -> Unit, onClick: () -> Unit, emailState: MutableState<String>, nameState: MutableState<String>, imageLoader: ImageLoader) {

    // The compact branch centres every line with TextAlign.Center and uses a 20sp title and a
    // shorter subtitle. The wide branch uses a 24sp title and the longer subtitle.
    if (compact) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Join the Inner Circle",
                color = ThemeColors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Get exclusive updates and pro tips.",
                color = ThemeColors.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))

            // Reading emailState.value and nameState.value during composition subscribes this
            // composable to them. Each lambda write therefore recomposes it and passes the new
            // text back into NewsletterForm.
            NewsletterForm(
                state,
                emailState.value,
                { emailState.value = it },
                nameState.value,
                { nameState.value = it },
                content,
                onClick
            )
        }
    } else {
        // Wide layout: sign-up form on the left, QR code on the right
        Row(Modifier.fillMaxSize()) {
            // Both side columns use weight(1f), so they split the width left after the 1dp divider
            // equally. For example, a 1001dp row gives each column 500dp, and the 32dp padding is
            // taken inside that share.
            Column(
                modifier = Modifier.weight(1f).padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // No textAlign is set here, so lines start at the left edge, matching the column's
                // Alignment.Start.
                Text(
                    text = "Join the Inner Circle",
                    color = ThemeColors.textPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Get exclusive updates, pro tips, and early access to new features.",
                    color = ThemeColors.textSecondary,
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(24.dp))

                NewsletterForm(
                    state,
                    emailState.value,
                    { emailState.value = it },
                    nameState.value,
                    { nameState.value = it },
                    content,
                    onClick
                )
            }

            // fillMaxHeight comes before the vertical padding, so the 1dp line stops 32dp short of
            // the row's top and bottom.
            Divider(
                modifier = Modifier.width(1.dp).fillMaxHeight().padding(vertical = 32.dp),
                color = ThemeColors.divider
            )

            // This column centres its children horizontally, unlike the left column, so the
            // heading, image and hint line up under each other.
            Column(
                modifier = Modifier.weight(1f).padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Scan to Join",
                    color = ThemeColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(24.dp))
                // Modifier order matters here: clip rounds the 200dp box, background then fills it
                // white, and padding leaves the image 184dp (200 minus 2 × 8) to fit into with
                // ContentScale.Fit.
                AsyncImage(
                    model = "file:///android_asset/qr_code.svg",
                    contentDescription = "QR Code to Join Newsletter",
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .size(200.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .padding(8.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "Use your phone camera",
                    color = ThemeColors.textSecondary,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Shows the VPN recommendation card. showQrGrid chooses which deals view is visible, and
 * showDealsState is toggled by the middle button and handed to continueWithVpn. onSkip runs
 * directly, while Continue goes through continueWithVpn with scope and panelState.
 */
@Composable
fun VpnRecommendedContent(showQrGrid: Boolean, focusRequester: FocusRequester, showDealsState: MutableState<Boolean>,
    onSkip: () -> Unit, scope: CoroutineScope, panelState: MutableState<Boolean>, onContinue: () -> Unit) {

    // Read during composition, so a configuration change such as rotation recomposes with the new
    // width.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // endY is in pixels, and the default clamp tile mode holds the end colour below 1000px. On
    // tall screens the lower part stays the darker shade.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF1A2030), Color(0xFF0D1117)), endY = 1000f)),
        contentAlignment = Alignment.Center
    ) {
        // The card is at most 1000dp wide and otherwise as wide as its content. Its gradient has
        // no endY, so it stretches over the card's full height. Clipping before background keeps
        // the gradient inside the 24dp corners.
        Column(
            modifier = Modifier
                .widthIn(max = 1000.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF1A2030), Color(0xFF0D1117))))
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tint is the same grey used for the subtitle text below.
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = "Lock icon",
                modifier = Modifier.size(40.dp),
                tint = Color(0xFFD1D5DB)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "VPN Recommended",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Protect your downloads and privacy. Use any VPN you have, or grab an exclusive deal below.",
                color = Color(0xFFD1D5DB),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // The deals heading below switches at 600dp: a 720dp-wide screen gets 20sp, and a
            // 480dp one gets 16sp.
            Spacer(Modifier.height(8.dp))

            // Collapsible Mega-Deals Section
            Text(
                text = "\ud83d\udd25 Exclusive 80%+ Off \u2014 Scan QR Codes Below",
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                color = Color(0xFFFFD700),
                fontSize = if (screenWidthDp >= 600) 20.sp else 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.dp))

            // Both AnimatedVisibility blocks stay in composition, so toggling showQrGrid fades one
            // out and the other in.
            AnimatedVisibility(
                visible = showQrGrid,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Only the grid gets the width. It does not receive focusRequester.
                VpnDealsQrGrid(screenWidthDp)
            }
            AnimatedVisibility(
                visible = !showQrGrid,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The list gets focusRequester as well as the width, so focus can only be sent
                // into it.
                VpnDealsQrList(screenWidthDp, focusRequester)
            }
            Spacer(Modifier.height(32.dp))

            // The delegate reads showDealsState.value, so this composable recomposes when the
            // button flips it. The label below reads the same state directly.
            val showQr by showDealsState
            // Each click inverts showDealsState. While it is true, the button shows a 30%-alpha
            // blue background and the "Hide QR Codes" label. Otherwise it uses
            // ThemeColors.surface.
            PromoButton(
                onClick = { showDealsState.value = !showDealsState.value },
                modifier = Modifier.widthIn(max = 400.dp).height(48.dp),
                backgroundColor = if (showQr) Color(0xFF3B82F6).copy(alpha = 0.3f) else ThemeColors.surface,
                borderColor = Color.Yellow,
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(text = if (showDealsState.value) "Hide QR Codes" else "Show VPN Deals (80%+ Off)")
            }
            Spacer(Modifier.height(24.dp))

            // The 16dp gap is removed first, then the width is split 1 : 1.5. For example, 516dp
            // leaves 500dp, giving Skip 200dp and Continue 300dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // onSkip is passed straight through, with no change to showDealsState or
                // panelState here.
                PromoButton(
                    onClick = onSkip,
                    modifier = Modifier.weight(1f).height(56.dp),
                    backgroundColor = Color(0xFF324566),
                    borderColor = Color(0xFF283854),
                    elevated = false,
                    borderWidth = 1f,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    SkipButtonLabel()
                }
                // The lambda captures scope, panelState, onContinue and showDealsState each
                // composition. continueWithVpn is only called on click, not while composing.
                PromoButton(
                    onClick = { continueWithVpn(scope, panelState, onContinue, showDealsState) },
                    modifier = Modifier.weight(1.5f).height(56.dp),
                    backgroundColor = Color(0xFF57B358),
                    borderColor = Color(0xFF499E4A),
                    elevated = false,
                    borderWidth = 1f,
                    shape = RoundedCornerShape(12.dp)
                ) {
                    ContinueButtonLabel()
                }
            }
        }
    }
}
