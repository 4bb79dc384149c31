/*
 * Indexes the Android Gradle plugin's single-artifact types by their simple class name. The map is
 * built once, when this file's class is loaded.
 */
@file:JvmName("ArtifactTypeRegistry")

package unnamed

import com.android.build.gradle.internal.scope.AnchorOutputType
import com.android.build.gradle.internal.scope.InternalArtifactType
import com.android.build.gradle.internal.scope.SingleArtifactType
import org.gradle.api.file.FileSystemLocation

/**
 * Takes each sealed subclass's object instance; if two share a simple name, associateBy keeps the
 * later one.
 */
private val artifactTypesByName: Map<String, SingleArtifactType<out FileSystemLocation>> =
    listOf(
        AnchorOutputType::class,
        InternalArtifactType::class
    )
        .flatMap { it.sealedSubclasses }
        .map { it.objectInstance as SingleArtifactType<out FileSystemLocation> }
        .associateBy { it::class.java.simpleName }

fun init() {
    // Does nothing; calling it loads this file's class and so builds the map.
}

fun getArtifactTypes(): Map<String, SingleArtifactType<out FileSystemLocation>> =
    artifactTypesByName
