/*
 * FileProvider subclass with no added behaviour, giving the app a provider class of its own.
 */
package com.example.physical_tracker.ui.stats;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
