package com.elretec.tvapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController
import unnamed.AppScaffold
import unnamed.DownloadRepository
import unnamed.DownloadViewModel
import unnamed.EmailFormViewModel
import unnamed.HomeScreen
import unnamed.LibraryRepository
import unnamed.LibraryViewModel
import unnamed.NotificationClickHandler
import unnamed.NotificationDialog
import unnamed.DownloadsScreen
import unnamed.InstallPermissionDialog
import unnamed.NotificationRepository
import unnamed.NotificationViewModel
import unnamed.NotificationsScreen
import unnamed.NotificationViewModelFactory
import unnamed.TrendingViewModelFactory
import unnamed.DownloadViewModelFactory
import unnamed.SettingsScreen
import unnamed.StoreScreen
import unnamed.ThemeColors
import unnamed.TrendingLibraryMatcher
import unnamed.TrendingScreen
import unnamed.UpdateViewModel
import unnamed.TrendingViewModel

class MainActivity : ComponentActivity() {
    private val updateViewModel: UpdateViewModel by viewModels {
        viewModelFactory { initializer { UpdateViewModel(DownloadRepository.getInstance(applicationContext)) } }
    }
    private val downloadViewModel: DownloadViewModel by viewModels {
        DownloadViewModelFactory(DownloadRepository.getInstance(applicationContext), libraryRepository)
    }
    private val notificationViewModel: NotificationViewModel by viewModels {
        NotificationViewModelFactory(NotificationRepository(applicationContext))
    }
    private val emailFormViewModel: EmailFormViewModel by viewModels()
    private val libraryRepository by lazy { LibraryRepository(applicationContext) }
    private val libraryViewModel: LibraryViewModel by viewModels {
        viewModelFactory { initializer { LibraryViewModel(libraryRepository) } }
    }
    private val trendingViewModel: TrendingViewModel by viewModels {
        TrendingViewModelFactory(TrendingLibraryMatcher(libraryRepository))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = darkColorScheme(primary = ThemeColors.accent)) {
                val navController = rememberNavController()
                val installCounts = trendingViewModel.downloadCounts.collectAsState()
                Box(Modifier.fillMaxSize().background(ThemeColors.background)) {
                    AppScaffold(navController, updateViewModel, notificationViewModel) {
                        NavHost(navController, startDestination = "home") {
                            composable("home") { HomeScreen { code -> navController.navigate("store/$code") } }
                            composable("trending") { TrendingScreen(trendingViewModel, downloadViewModel) }
                            composable("downloads") { DownloadsScreen(downloadViewModel) }
                            composable("settings") { SettingsScreen(updateViewModel, downloadViewModel, notificationViewModel, emailFormViewModel) }
                            composable("notifications") { NotificationsScreen(notificationViewModel) }
                            composable("store/{code}") { entry ->
                                StoreScreen(entry.arguments?.getString("code").orEmpty(), libraryViewModel, installCounts.value, downloadViewModel)
                            }
                        }
                    }
                    // The popup of an unseen notification, over the main screen.
                    val popup = notificationViewModel.notification.collectAsState().value
                    if (popup != null) {
                        NotificationDialog(popup, NotificationClickHandler(notificationViewModel, 1))
                    }
                    InstallPermissionDialog(downloadViewModel.repository)
                }
            }
        }
    }
}
