package ly.img.catalog.examples.getting_started.pesdk

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner
import app.editor.StartButtonContent
import app.editor2.ResourceUriHelper
import app.event.PhotoEditorContract
import com.sSmartEdit.proviadeo.eddittor.R
import editor.settings.PesdkSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import results.EditorResult

/**
 * Example: a Compose screen whose "Start" button opens the photo editor on the example picture
 * through the activity result API (PhotoEditorContract), its result shown as a message; the
 * activity closes with the editor.
 */
class PhotoEditorComposeActivity : AppCompatActivity() {
    private val editorLauncher = registerForActivityResult(PhotoEditorContract()) { result ->
        val editorResult = result as EditorResult
        when (editorResult.status) {
            EditorResult.Status.CANCELED -> Toast.makeText(this, "Editor cancelled", Toast.LENGTH_SHORT).show()
            EditorResult.Status.EXPORT_DONE -> Toast.makeText(this, "Result saved at " + editorResult.resultUri, Toast.LENGTH_SHORT).show()
            else -> {}
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AppCompat 1.2 doesn't give the content views the activity's lifecycle, which Compose reads
        ViewTreeLifecycleOwner.set(window.decorView, this)
        ViewTreeSavedStateRegistryOwner.set(window.decorView, this)
        setContentView(ComposeView(this).apply {
            setContent {
                Button(onClick = ::startEditor, content = composable(StartButtonContent.startButtonComposable))
            }
        })
    }

    private fun startEditor() {
        val settingsList = PesdkSettings(false)
        settingsList.getSettings(LoadSettings::class.java).setSource(ResourceUriHelper.resourceUri(this, R.drawable.la))
        editorLauncher.launch(settingsList)
    }
}

/**
 * The Java-built composable lambda under the function type that it stands for. (A cast with `as`
 * checks the arity, which a ComposableLambda, a function of every arity, fails.)
 */
@Suppress("UNCHECKED_CAST")
private fun <T> composable(lambda: ComposableLambda): T = lambda as T

/** The label of the "Start" button, for StartButtonLambda, which Java can't write itself. */
@Composable
fun StartButtonText() {
    Text("Start", color = Color.White)
}
