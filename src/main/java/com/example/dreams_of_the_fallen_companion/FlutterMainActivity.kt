/*
 * Declares an Android activity that runs Flutter content, reusing FlutterActivity's behavior
 * without overriding anything.
 */
package com.example.dreams_of_the_fallen_companion

import io.flutter.embedding.android.FlutterActivity

class FlutterMainActivity : FlutterActivity()
