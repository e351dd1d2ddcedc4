// Stand-in for cocos2d-x's Java side: the activity shows onCreateView()'s view, a GL surface with no renderer.
package org.cocos2dx.lib

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle

abstract class Cocos2dxActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cocos2d-x instead nests this view in a FrameLayout it sets as content.
        setContentView(onCreateView())
    }

    abstract fun onCreateView(): Cocos2dxGLSurfaceView
}

open class Cocos2dxGLSurfaceView(context: Context) : GLSurfaceView(context)
