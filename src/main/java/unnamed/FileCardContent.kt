/*
 * Draws one library file as a card row with three parts: a rounded icon box, a text column that
 * takes the leftover width, and the file actions at the end. The icon box shows the remote logo
 * when fileLogoUrl is not blank, and a tinted file icon otherwise. Under the title, the column
 * shows download progress while the nullable fileItem is downloading or paused, and otherwise the
 * update date with an optional install count. Every layout node goes through the same steps in the
 * same order: open groups, create or reuse the node, set its measure policy, locals and key hash,
 * then emit content. Each group is closed later in reverse order.
 */
package unnamed

import com.elretec.tvapp.data.model.FileItem
import com.elretec.tvapp.data.model.LibraryFile

/**
 * Carries the file, its optional download entry, six callbacks handed straight to FileActions, and
 * an optional install count that only the non-downloading branch reads.
 */
class FileCardContent(
    val libraryFile: LibraryFile,
    val fileItem: FileItem?,
    val onClick: () -> Unit,
    val onDownload: () -> Unit,
    val onPause: () -> Unit,
    val onResume: () -> Unit,
    val onDelete: () -> Unit,
    val onOpen: () -> Unit,
    val installCount: Int?,
) : (CardScope, Boolean, Composer, Int) -> Unit {
    override fun invoke(scope: CardScope, focused: Boolean, composer: Composer, changed: Int) {
        // The mask 0x281 keeps bits 0x1, 0x80 and 0x200, and a skip is tried only when 0x80 is the
        // only one of them set. For example, changed 0x80 gives 128 and may skip, while 0x81 or
        // 0x280 never skip. Even then the composer must also report that it is skipping.
        if ((changed and 0x281) == 128 && (composer as ComposerSession).skipping()) {
            (composer as ComposerSession).skipToGroupEnd()
        } else {
            val base = ComposeModifier
            val fillWidth = androidx.compose.foundation.layout.d.d(base, 1.0f)
            val padding = 16f
            val padded = androidx.compose.foundation.layout.a.k(fillWidth, padding)
            val rowAlignment = Alignments.centerVertically
            // Copied once into a local, so the null check and the progress branch both read this
            // same value.
            val fileItem = this.fileItem
            val session = composer as ComposerSession
            // Opens the outer row's group. It and the node group after it stay open until the
            // final endGroups call at the end of this method.
            session.startGroup(693286680)
            val rowArrangement = Arrangements.start
            val rowPolicy = RowLayout.measurePolicy(rowArrangement, rowAlignment, session)
            session.startGroup(-1323940314)
            val rowHash = session.keyHash
            val rowLocals = session.currentLocals()
            val nodeFactory = NodeOps.nodeFactory
            val rowContent = androidx.compose.ui.layout.a.j(padded)
            // Computed once and checked again before every node this call creates, whichever
            // branch runs.
            val hasUiApplier = session.applier is UiApplier
            if (!hasUiApplier) {
                // Nodes can only be emitted into the UI applier.
                ComposeHelpers.reportInvalidApplier()
                throw NullPointerException()
            }
            // A new node is created while the composer is inserting, and otherwise the node from
            // the previous composition is reused. The setters that follow apply to whichever node
            // is current.
            session.startNode()
            if (session.inserting) {
                session.createNode(nodeFactory)
            } else {
                session.useNode()
            }
            val setPolicy = NodeOps.setMeasurePolicy
            // The measure policy and the resolved locals are written through setNodeValue on every
            // pass. Only the key hash below is conditional.
            ComposeHelpers.setNodeValue(session, rowPolicy, setPolicy)
            val setLocals = NodeOps.setResolvedLocals
            ComposeHelpers.setNodeValue(session, rowLocals, setLocals)
            val setKeyHash = NodeOps.setCompositeKeyHash
            // The key hash is written on first insertion, or when the remembered value differs
            // from the current keyHash, so an unchanged hash is left alone on recomposition.
            if (session.inserting || session.rememberedValue() != rowHash) {
                ComposeGroups.updateKeyHash(rowHash, session, rowHash, setKeyHash)
            }
            // Applies the content derived from padded and opens the content group. The icon box,
            // the text column and the actions are composed inside it.
            ComposeGroups.materialize(0, rowContent, NodeUpdater(session), session, 2058660585)
            val rowScope = HorizontalScope
            val iconSize = 56f
            // The icon box is built from base with iconSize (56), then combined with a rounded
            // shape of radius corner (12), then with surfaceColor over a rectangle shape.
            val iconBox = androidx.compose.foundation.layout.d.i(base, iconSize)
            val corner = 12f
            val clipped = androidx.compose.ui.draw.a.b(iconBox, CornerShapes.rounded(corner))
            val surfaceColor = Palette.surface
            val iconBackground = androidx.compose.foundation.a.e(clipped, surfaceColor, BasicShapes.rectangle)
            val boxAlignment = Alignments.center
            session.startGroup(733328855)
            val boxPolicy = BoxLayout.measurePolicy(boxAlignment, false, session)
            session.startGroup(-1323940314)
            val boxHash = session.keyHash
            val boxLocals = session.currentLocals()
            val boxContent = androidx.compose.ui.layout.a.j(iconBackground)
            if (!hasUiApplier) {
                ComposeHelpers.reportInvalidApplier()
                throw NullPointerException()
            }
            session.startNode()
            if (session.inserting) {
                session.createNode(nodeFactory)
            } else {
                session.useNode()
            }
            ComposeHelpers.setNodeValue(session, boxPolicy, setPolicy)
            ComposeHelpers.setNodeValue(session, boxLocals, setLocals)
            if (session.inserting || session.rememberedValue() != boxHash) {
                ComposeGroups.updateKeyHash(boxHash, session, boxHash, setKeyHash)
            }
            ComposeGroups.materialize(0, boxContent, NodeUpdater(session), session, 2058660585)
            val file = this.libraryFile
            // A URL that is empty or only whitespace takes the fallback icon branch. Each branch
            // has its own group key, so the composer treats the logo and the fallback as different
            // groups.
            if (!file.fileLogoUrl.isBlank()) {
                session.startGroup(548266961)
                // The logo uses the full 56 size and takes file.name as its second argument. The
                // same file-icon vector painter is built twice, once for each of the last two
                // image arguments.
                ViewModelScopes.remoteImage(
                    file.fileLogoUrl,
                    file.name,
                    androidx.compose.foundation.layout.d.i(base, iconSize),
                    ComposeHelpers.vectorPainter(FileUi.fileIcon(), session),
                    ComposeHelpers.vectorPainter(FileUi.fileIcon(), session),
                    session,
                )
                session.end(false)
            } else {
                session.startGroup(548267460)
                val icon = FileUi.fileIcon()
                val tint = Palette.iconTint
                // The fallback icon is 24 with iconTint, placed inside the 56 box using the box's
                // center alignment.
                IconViews.Icon(icon, null, androidx.compose.foundation.layout.d.i(base, 24f), tint, session, 432, 0)
                session.end(false)
            }
            // Closes the icon box node and its groups before the row goes on to the text column.
            ComposeGroups.endGroups(session, false, true, false, false)
            // Placed between the icon box and the text column, built from base and padding (16).
            androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, padding), session)
            // Weight 1.0 within the row scope gives the text column whatever width is left by the
            // other row children.
            val textColumn = RowWeights.weight(rowScope, base, 1.0f)
            session.startGroup(-483455358)
            val columnArrangement = Arrangements.top
            val columnAlignment = Alignments.start
            val columnPolicy = ColumnLayout.measurePolicy(columnArrangement, columnAlignment, session)
            session.startGroup(-1323940314)
            val columnHash = session.keyHash
            val columnLocals = session.currentLocals()
            val columnContent = androidx.compose.ui.layout.a.j(textColumn)
            if (!hasUiApplier) {
                ComposeHelpers.reportInvalidApplier()
                throw NullPointerException()
            }
            session.startNode()
            if (session.inserting) {
                session.createNode(nodeFactory)
            } else {
                session.useNode()
            }
            ComposeHelpers.setNodeValue(session, columnPolicy, setPolicy)
            ComposeHelpers.setNodeValue(session, columnLocals, setLocals)
            if (session.inserting || session.rememberedValue() != columnHash) {
                ComposeGroups.updateKeyHash(columnHash, session, columnHash, setKeyHash)
            }
            ComposeGroups.materialize(0, columnContent, NodeUpdater(session), session, 2058660585)
            val name = file.name
            val titleSize = Units.toSp(16)
            val titleWeight = FontWeights.titleWeight
            TextLabels.Text(
                name, null, Palette.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 2, false, 1,
                0, null, null, session, 199680, 3120, 120786,
            )
            val gap = 4f
            androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(base, gap), session)
            // A null fileItem, or one that is neither downloading nor paused, falls to the date
            // and installs branch. A paused item still shows the progress section, only with a
            // different bar colour.
            if (fileItem != null && (fileItem.isDownloading() || fileItem.isPaused())) {
                session.startGroup(548268598)
                // A nested column holding the stats row and the bar. It reuses the text column's
                // arrangement and alignment.
                session.startGroup(-483455358)
                val progressPolicy = ColumnLayout.measurePolicy(columnArrangement, columnAlignment, session)
                session.startGroup(-1323940314)
                val progressHash = session.keyHash
                val progressLocals = session.currentLocals()
                val progressContent = androidx.compose.ui.layout.a.j(base)
                if (!hasUiApplier) {
                    ComposeHelpers.reportInvalidApplier()
                    throw NullPointerException()
                }
                session.startNode()
                if (session.inserting) {
                    session.createNode(nodeFactory)
                } else {
                    session.useNode()
                }
                ComposeHelpers.setNodeValue(session, progressPolicy, setPolicy)
                ComposeHelpers.setNodeValue(session, progressLocals, setLocals)
                if (session.inserting || session.rememberedValue() != progressHash) {
                    ComposeGroups.updateKeyHash(progressHash, session, progressHash, setKeyHash)
                }
                ComposeGroups.materialize(0, progressContent, NodeUpdater(session), session, 2058660585)
                session.startGroup(693286680)
                val statsPolicy = RowLayout.measurePolicy(rowArrangement, rowAlignment, session)
                session.startGroup(-1323940314)
                val statsHash = session.keyHash
                val statsLocals = session.currentLocals()
                val statsContent = androidx.compose.ui.layout.a.j(base)
                if (!hasUiApplier) {
                    ComposeHelpers.reportInvalidApplier()
                    throw NullPointerException()
                }
                session.startNode()
                if (session.inserting) {
                    session.createNode(nodeFactory)
                } else {
                    session.useNode()
                }
                ComposeHelpers.setNodeValue(session, statsPolicy, setPolicy)
                ComposeHelpers.setNodeValue(session, statsLocals, setLocals)
                if (session.inserting || session.rememberedValue() != statsHash) {
                    ComposeGroups.updateKeyHash(statsHash, session, statsHash, setKeyHash)
                }
                // Unlike the other nodes, this content is invoked directly and its group is opened
                // by hand instead of through materialize. The endGroups call after the speed text
                // closes both.
                statsContent.invoke(NodeUpdater(session), session, 0)
                session.startGroup(2058660585)
                // Shows downloaded bytes against total bytes, each formatted by formatBytes and
                // joined with " / ".
                val sizeText = FileUi.formatBytes(fileItem.downloadedBytes) + " / " +
                    FileUi.formatBytes(fileItem.totalBytes)
                val sizeTextSize = Units.toSp(12)
                TextLabels.Text(
                    sizeText, null, Palette.textSecondary, sizeTextSize, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, session, 3072, 0, 131058,
                )
                // This group is opened whether or not the speed is shown, so the group structure
                // stays the same when the speed drops to zero.
                session.startGroup(-1273388242)
                // The speed text and its 8 gap appear only for a positive speed. Zero or a
                // negative value hides both.
                if (fileItem.speed > 0L) {
                    androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, 8f), session)
                    val speedText = FileUi.formatBytes(fileItem.speed) + "/s"
                    val speedTextSize = Units.toSp(12)
                    TextLabels.Text(
                        speedText, null, Palette.accent, speedTextSize, null, titleWeight, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, session, 199680, 0, 131026,
                    )
                }
                ComposeGroups.endGroups(session, false, false, true, false)
                session.end(false)
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.e(base, 6f), session)
                // Divides the progress value by 100 for the bar: 45 becomes 0.45f and 100 becomes
                // 1.0f.
                val progress = fileItem.progress / 100.0f
                // The bar modifier is built from base with 1.0f and gap (4), then rounded with
                // radius 2.
                val progressBar = androidx.compose.ui.draw.a.b(
                    androidx.compose.foundation.layout.d.e(androidx.compose.foundation.layout.d.d(base, 1.0f), gap),
                    CornerShapes.rounded(2f),
                )
                ProgressBars.linearProgress(
                    progress,
                    0,
                    0,
                    16,
                    if (fileItem.isPaused()) Palette.paused else Palette.accent,
                    surfaceColor,
                    session,
                    progressBar,
                )
                // Closes the progress column node. The end call after it closes this branch's
                // group.
                ComposeGroups.endGroups(session, false, true, false, false)
                session.end(false)
            } else {
                session.startGroup(548270261)
                session.startGroup(693286680)
                val infoPolicy = RowLayout.measurePolicy(rowArrangement, rowAlignment, session)
                session.startGroup(-1323940314)
                val infoHash = session.keyHash
                val infoLocals = session.currentLocals()
                val infoContent = androidx.compose.ui.layout.a.j(base)
                if (!hasUiApplier) {
                    ComposeHelpers.reportInvalidApplier()
                    throw NullPointerException()
                }
                session.startNode()
                if (session.inserting) {
                    session.createNode(nodeFactory)
                } else {
                    session.useNode()
                }
                ComposeHelpers.setNodeValue(session, infoPolicy, setPolicy)
                ComposeHelpers.setNodeValue(session, infoLocals, setLocals)
                if (session.inserting || session.rememberedValue() != infoHash) {
                    ComposeGroups.updateKeyHash(infoHash, session, infoHash, setKeyHash)
                }
                ComposeGroups.materialize(0, infoContent, NodeUpdater(session), session, 2058660585)
                // The update date is formatted from file.updatedAt and shown in the secondary
                // colour at size 12.
                val dateText = FileUi.formatDate(file.updatedAt)
                val dateTextSize = Units.toSp(12)
                val secondaryColor = Palette.textSecondary
                TextLabels.Text(
                    dateText, null, secondaryColor, dateTextSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, session, 3072, 0, 131058,
                )
                // Opened even when no count is shown, so the info row keeps the same group layout
                // in both cases.
                session.startGroup(548270652)
                val installCount = this.installCount
                // A null, zero or negative count hides both the dot separator and the count text.
                if (installCount != null && installCount > 0) {
                    val dotGap = 8f
                    androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, dotGap), session)
                    val dotTextSize = Units.toSp(12)
                    // The separator dot uses the secondary colour at half alpha, with dotGap (8)
                    // on each side.
                    TextLabels.Text(
                        "•", null, PackedColor.withAlpha(secondaryColor, 0.5f), dotTextSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, session, 3078, 0, 131058,
                    )
                    androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, dotGap), session)
                    // The count goes through formatCount and then has " installs" appended, shown
                    // in the accent colour.
                    val installsText = FileUi.formatCount(installCount) + " installs"
                    val installsTextSize = Units.toSp(12)
                    TextLabels.Text(
                        installsText, null, Palette.accent, installsTextSize, null, FontWeights.countWeight, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, session, 199680, 0, 131026,
                    )
                }
                ComposeGroups.endGroups(session, false, false, true, false)
                // Closes the info row's outer group. The next end closes the group this branch
                // opened first.
                session.end(false)
                session.end(false)
            }
            // Closes the text column, whichever branch filled it.
            ComposeGroups.endGroups(session, false, true, false, false)
            // Placed before the actions, built from base and corner (12).
            androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d.l(base, corner), session)
            // FileActions receives fileItem even when it is null, along with all six callbacks
            // unchanged.
            FileUi.FileActions(
                file,
                fileItem,
                this.onClick,
                this.onDownload,
                this.onPause,
                this.onResume,
                this.onDelete,
                this.onOpen,
                session,
                LibraryFile.`$stable`,
            )
            // Closes the outer row and its content group, opened at the start of invoke.
            ComposeGroups.endGroups(session, false, true, false, false)
        }
    }
}
