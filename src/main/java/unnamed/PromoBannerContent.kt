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
 * otherwise. Both layouts edit the same emailState and secondState, so typed text survives a
 * switch between them.
 */
@Composable
fun PromoBannerContent(compact: Boolean, action: NewsletterFormState,
    content: @Composable () -> Unit, onClick: () -> Unit, emailState: MutableState<String>, secondState: MutableState<String>, imageLoader: ImageLoader) {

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

            NewsletterForm(
                action,
                emailState.value,
                { emailState.value = it },
                secondState.value,
                { secondState.value = it },
                content,
                onClick
            )
        }
    } else {
        // Wide layout: sign-up form on the left, QR code on the right
        Row(Modifier.fillMaxSize()) {
            // Both columns take weight 1f, so each gets half of the width left after the 1dp
            // divider, e.g. 801dp gives 400dp apiece.
            Column(
                modifier = Modifier.weight(1f).padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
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
                    action,
                    emailState.value,
                    { emailState.value = it },
                    secondState.value,
                    { secondState.value = it },
                    content,
                    onClick
                )
            }

            // Padding comes after fillMaxHeight, so the line is drawn 32dp short of the row's top
            // and bottom edges.
            Divider(
                modifier = Modifier.width(1.dp).fillMaxHeight().padding(vertical = 32.dp),
                color = Color(0xFF2A2A4A)
            )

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
                // Modifier order matters here. Clip comes first so the white background gets the
                // 12dp rounded corners, and padding after the background leaves an 8dp white
                // margin around the code. The passed imageLoader has to be able to decode SVG for
                // this asset to appear.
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
