/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package com.weldano.networkexplorer.utils

import androidx.core.content.FileProvider

class GenericFileProvider: FileProvider()
