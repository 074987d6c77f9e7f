/*
 * Routes callbacks from a camera capture pipeline, location services, task completions, message
 * channels and a method channel to one object held in target, using kind to pick the behaviour
 * where one interface serves several purposes. Each override casts target to the type its branch
 * expects, so a handler must be built with a kind and target that match the callback it is
 * registered for, or the cast throws. Message-channel branches register a new object under the
 * caller-supplied id and reply with a one-element list or a wrapped error. Completer branches hand
 * the completer to a pipeline component and return a string label for the future.
 */
package app.platform.bridge

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import android.util.Size
import android.view.View

import androidx.camera.core.impl.CameraRunnable
import androidx.camera.core.impl.CaptureRequestBuilder
import androidx.camera.core.impl.ImageReaderProxy

import callbacks.ListenerBridge

import camera2.AePreCaptureTask
import camera2.CaptureControl
import camera2.CapturePipeline
import camera2.CompleterCallback
import camera2.PostCaptureTask
import camera2.RequestListener
import camera2.ResultWaiter
import camera2.ZslImageControl

import channel.MessageHandler
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult

import com.example.easy_envios_app.MainActivity

import completion.Completer
import completion.Resolver

import concurrent.PendingResult

import continuation.ResumableContinuation

import errors.LocationError

import functions.ValueFunction

import futures.AsyncTransform
import futures.DeadlineFuture
import futures.ImmediateFutures

import handlers.PositionCallback

import io.flutter.plugins.googlemaps.FlutterError
import io.flutter.plugins.googlemaps.PlatformRendererType
import io.flutter.plugins.googlemaps.ReplyResult

import locationsource.FusedUpdates
import locationsource.ServiceStatusCheck

import maps.RendererInitializer

import mapsinit.MapsBootstrap
import mapsinit.RendererKind

import permissions.PermissionCheck

import relay.CallbackRelay

import repository.CameraRegistry

import selection.AspectStrategy
import selection.SizeSelector
import selection.SizeStrategy

import settings.SettingsResponse

import support.CameraLogger
import support.ExecutorProvider
import support.FutureGuards
import support.PigeonErrors

import tasks.CompleteListener
import tasks.FailureListener
import tasks.PendingTask
import tasks.SuccessListener

import video.TimestampRescaler

import views.ViewMatcher

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * kind only matters inside onLocation, handleCallback, onComplete and handleCall; every other
 * override ignores it and relies only on the runtime type of target.
 */
class MultiCallbackHandler(
    val kind: Int,
    val target: Any
) :
    MessageHandler,
    FailureListener,
    ValueFunction,
    Resolver,
    ViewMatcher,
    SuccessListener,
    CompleteListener,
    MethodCallHandler,
    AsyncTransform,
    ImageReaderProxy.OnImageAvailableListener {

    /**
     * Pairs the capture request with kind 25, so handleCallback attaches a completer-backed
     * capture callback to it; the pipeline argument is not stored.
     */
    constructor(pipeline: CapturePipeline, request: CaptureRequestBuilder) : this(25, request)

    /**
     * Reports a failed last-known-position lookup to the PositionCallback as a position
     * acquisition error; the exception itself is not passed on.
     */
    override fun onFailure(e: Exception) {
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        (target as PositionCallback).onError(LocationError.errorWhileAcquiringPosition)
    }

    // True when the view is an instance of any of the given classes
    override fun matches(view: View): Boolean {
        // target must hold an array of classes; with an empty array the loop never runs and the
        // result is false.
        val classes = target as Array<Class<*>>
        for (type in classes) {
            if (type.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * A true input waits for a capture result accepted by a kind-21 ResultPredicate, bounded by
     * the pipeline's timeout; a null or false input returns an already completed empty future.
     */
    override fun apply(obj: Any?): PendingResult {
        val shouldWait = obj as Boolean?
        val this_ = target as CapturePipeline
        return if (java.lang.Boolean.TRUE == shouldWait) {
            val timeoutNanos = this_.timeoutNanos
            val predicate = ResultPredicate(21)
            // The pipeline keeps its timeout in nanoseconds while the deadline wrapper takes
            // milliseconds, e.g. 1,000,000,000 ns becomes 1000 ms.
            val timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
            val waiter = ResultWaiter(predicate)
            val control = this_.control
            // The waiter is added as a result listener on the control so it receives that
            // control's capture results.
            control.addResultListener(waiter)
            // Runs on the control's executor once the wait completes
            val onDone = CameraRunnable(12, control, waiter)
            val future = waiter.future
            future.delegate.addListener(onDone, control.executor)
            // The waiter's future is bounded by the pipeline's scheduler and the millisecond
            // timeout, and this guarded future is what the caller receives.
            FutureGuards.nonCancelling(DeadlineFuture(future, this_.scheduler, timeoutMillis, 1))
        } else {
            ImmediateFutures.EMPTY
        }
    }

    /**
     * Kind 15 ignores the delivered value and issues a fresh update request with the stored
     * options; every other kind forwards the value as a Location, so a value of any other type
     * throws.
     */
    override fun onLocation(obj: Any?) {
        when (kind) {
            15 -> {
                val updates = target as FusedUpdates
                updates.requestUpdates(updates.options)
            }
            else -> (target as PositionCallback).onPositionChanged(obj as Location)
        }
    }

    /**
     * Gives the completer to the component chosen by kind and returns a label for the resulting
     * future; only kind 24 completes the completer right here, with null.
     */
    override fun handleCallback(completer: Completer): Any {
        when (kind) {
            10 -> {
                val registry = target as CameraRegistry
                // The write happens while holding registry.lock, the monitor other code must also
                // hold to see deinitCompleter consistently.
                synchronized(registry.lock) { registry.deinitCompleter = completer }
                return "CameraRepository-deinit"
            }

            11 -> {
                val this_ = target as CallbackRelay
                val executor = ExecutorProvider.defaultExecutor()
                val runnable: Runnable = CameraRunnable(0, this_, completer)
                executor.execute(runnable)
                // The label joins the relay's string form with the uptime in milliseconds at the
                // time of the call, e.g. "relay [fetch@123456]".
                return "$this_ [fetch@" + SystemClock.uptimeMillis() + "]"
            }

            21 -> {
                val control = target as CaptureControl
                // The session update runs on the control's own executor rather than on the calling
                // thread.
                val runnable: Runnable = CameraRunnable(7, control, completer)
                val executor = control.executor
                executor.execute(runnable)
                return "updateSessionConfigAsync"
            }

            23 -> {
                val task = target as AePreCaptureTask
                task.control.focusMetering.triggerAePrecapture(completer)
                // The flag is set only after triggerAePrecapture returns, so an exception from
                // that call leaves it unset.
                task.state.triggered = true
                return "AePreCapture"
            }

            24 -> {
                val task = target as PostCaptureTask
                // The capture tracker is released before the completer resolves, so anything
                // waiting on this future sees the tracker already released.
                task.owner.captureTracker.release()
                completer.set(null)
                return "invokePostCaptureFuture"
            }

            25 -> {
                // A CompleterCallback of kind 0 ties the still capture's outcome to this
                // completer.
                val callback = CompleterCallback(0, completer)
                (target as CaptureRequestBuilder).addCaptureCallback(callback)
                return "submitStillCapture"
            }

            27 -> {
                val waiter = target as ResultWaiter
                // The waiter keeps the completer to resolve later; nothing is completed here.
                waiter.completer = completer
                return "waitFor3AResult"
            }

            else -> {
                // Every kind not listed above lands here and treats target as a RequestListener.
                val this_ = target as RequestListener
                this_.completer = completer
                return "RequestCompleteListener[" + this_ + "]"
            }
        }
    }

    /**
     * Moves the newest image from the reader into the ring buffer; acquireLatestImage can return
     * null when no image is ready, and then nothing is queued.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val this_ = target as ZslImageControl
        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                this_.ringBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            CameraLogger.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * Goes two levels deep: target is another MultiCallbackHandler, whose own target must be the
     * EventSink that receives the event.
     */
    fun forwardTo(event: ProxyEvent) {
        val parent = target as MultiCallbackHandler
        EventForwarder.forward(event, parent.target as EventSink)
    }

    /**
     * A null bitmap is reported as a snapshot failure; otherwise it is encoded as PNG, for which
     * the quality value 100 is ignored since the format is lossless, and the bytes are sent as
     * success.
     */
    fun onSnapshotReady(bitmap: Bitmap?) {
        val this_ = target as ReplyResult
        if (bitmap == null) {
            this_.error(FlutterError("Snapshot failure", "Unable to take snapshot", null))
        } else {
            val stream: ByteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val byteArray: ByteArray = stream.toByteArray()
            // The bitmap is recycled once its bytes are copied out, so no other holder may draw or
            // read it afterwards.
            bitmap.recycle()
            this_.success(byteArray)
        }
    }

    /**
     * Kind 6 resumes a suspended coroutine with the task's outcome, using a generic "Unknown
     * error" exception when a failed task carries none; other kinds answer a location-services
     * check.
     */
    override fun onComplete(task: PendingTask) {
        when (kind) {
            6 -> {
                if (task.isSuccessful()) {
                    (target as ResumableContinuation).resumeWith(Result.success(task.getResult()))
                } else {
                    val exception = task.getException()
                    (target as ResumableContinuation).resumeWith(
                        Result.failure(
                            exception ?: Exception(
                                "Unknown error"
                            )
                        )
                    )
                }
                return
            }

            else -> {
                val check = target as ServiceStatusCheck
                // A failed settings task and a null response both reply with the
                // locationServicesDisabled error code and description.
                if (!task.isSuccessful()) {
                    val status: LocationError = LocationError.locationServicesDisabled
                    check.result.error(status.toString(), status.description(), null)
                    return
                }
                val result = task.getResult() as SettingsResponse?
                if (result != null) {
                    // states may be null, and the safe calls make a missing state count as false,
                    // so the reply is true when either GPS or network location is usable.
                    val states = result.response.states
                    check.result.success(
                        states?.gpsUsable == true || states?.networkUsable == true
                    )
                } else {
                    val status: LocationError = LocationError.locationServicesDisabled
                    check.result.error(status.toString(), status.description(), null)
                }
                return
            }
        }
    }

    /**
     * Kinds 0 to 3 each build one object, register it under the id in the first argument and reply
     * with [null] on success or a wrapped error; any other kind initializes the map renderer.
     */
    override fun handleCall(obj: Any?, b: CallbackRelay) {
        when (kind) {
            0 -> {
                val this_ = target as ListenerProxyApi
                // The id must arrive as a Long; the casts sit outside the try, so a wrong type
                // throws here and no reply is sent.
                val flutterId: Long = (obj as List<*>)[0] as Long
                val result: List<Any?> = try {
                    this_.registrar.instances.register(flutterId, ListenerBridge(1, this_))
                    listOf(null)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)
                }
                b.reply(result)
                return
            }

            1 -> {
                val this_ = target as RecordingProxyApi
                val args = obj as List<*>
                val flutterId: Long = args[0] as Long
                val size: Size = args[1] as Size
                val result: List<Any?> = try {
                    this_.registrar.instances.register(flutterId, PreferredSizeFilter(size))
                    listOf(null)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)
                }
                b.reply(result)
                return
            }

            2 -> {
                val this_ = target as SelectorProxyApi
                val args = obj as List<*>
                val flutterId: Long = args[0] as Long
                val filter: PreferredSizeFilter? = args[1] as PreferredSizeFilter?
                val sizeStrategy: SizeStrategy? = args[2] as SizeStrategy?
                val aspectStrategy: AspectStrategy? = args[3] as AspectStrategy?
                val result: List<Any?> = try {
                    val instances: InstanceRegistry = this_.registrar.instances
                    // A null aspect strategy falls back to AspectStrategy.DEFAULT, while a null
                    // size strategy or filter is passed through unchanged.
                    val aspect = aspectStrategy ?: AspectStrategy.DEFAULT
                    instances.register(flutterId, SizeSelector(aspect, sizeStrategy, filter))
                    listOf(null)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)
                }
                b.reply(result)
                return
            }

            3 -> {
                val this_ = target as ListenerProxyApi
                val flutterId: Long = (obj as List<*>)[0] as Long
                val result: List<Any?> = try {
                    this_.registrar.instances.register(flutterId, VideoRecordEventListener(this_))
                    listOf(null)
                } catch (th: Throwable) {
                    PigeonErrors.wrapError(th)
                }
                b.reply(result)
                return
            }

            else -> {
                val logs: List<String> = ArrayList()
                val mapRenderer: PlatformRendererType? =
                    (obj as ArrayList<*>)[0] as PlatformRendererType?
                val initializationStateCallback: ReplyResult =
                    ReplyResult(logs, b, 2)
                val mapRendererPlugin: RendererInitializer = target as RendererInitializer
                // Initialization is refused when the plugin already finished or a callback from an
                // earlier call is still pending, so at most one initialization runs at a time.
                if (mapRendererPlugin.initialized || RendererInitializer.pendingCallback != null) {
                    initializationStateCallback.error(
                        FlutterError(
                            "Renderer already initialized",
                            "Renderer initialization called multiple times",
                            null
                        )
                    )
                } else {
                    // The callback goes into a shared static field before initialize runs, so a
                    // second call arriving meanwhile is rejected by the check above.
                    RendererInitializer.pendingCallback = initializationStateCallback
                    var preferredRenderer: RendererKind? = null
                    // Only LATEST and LEGACY map to a preference; a null or any other renderer
                    // type leaves preferredRenderer null.
                    mapRenderer?.let {
                        when (it) {
                            PlatformRendererType.LATEST -> preferredRenderer = RendererKind.LATEST
                            PlatformRendererType.LEGACY -> preferredRenderer = RendererKind.LEGACY
                            else -> {}
                        }
                    }
                    MapsBootstrap.initialize(mapRendererPlugin.context, preferredRenderer, mapRendererPlugin)
                }
                return
            }
        }
    }

    /**
     * Dispatches method-channel calls by name; a null method name becomes the empty string and,
     * like any unknown name, is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, q: MethodResult) {
        val methodPath = call.method ?: ""
        val activity = target as MainActivity
        
        when (methodPath) {
            // === CASO 1: Wireless Settings ===
            "openWirelessSettings" -> {
               
                try {
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                    // The reply is true when the settings screen starts and false when starting it
                    // throws, e.g. when no activity handles the intent.
                    q.success(true)
                } catch (e: Exception) {
                    q.success(false)
                }
            }
            // === CASO 2: Obtener Número de Teléfono (Single SIM Logic) ===
            "getPhoneNumber" -> {
               
                // Starts empty, so the reply is an empty string when both permissions are missing,
                // no number is found, or any step throws.
                var phoneNumber = ""
                
                try {
                    // Verificamos permisos
                    val hasPhoneNumbersPerm = PermissionCheck.checkSelfPermission(activity, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                    val hasPhoneStatePerm = PermissionCheck.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

                    // Either permission alone is enough to attempt both lookups.
                    if (hasPhoneNumbersPerm || hasPhoneStatePerm) {
                        
                        // 1. Intentar obtener desde la SIM principal
                        val subscriptionManager = activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                        val activeSubscriptions = subscriptionManager?.activeSubscriptionInfoList
                        
                        if (!activeSubscriptions.isNullOrEmpty()) {
                            // Siempre tomamos el índice 0 (SIM 1)
                            val primarySim = activeSubscriptions[0]
                            val simNumber = primarySim.number
                            
                            if (!simNumber.isNullOrEmpty()) {
                                phoneNumber = simNumber
                            }
                        }

                        // 2. Si sigue vacío, intentar con TelephonyManager
                        if (phoneNumber.isEmpty()) {
                             val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                             val rawNumber = telephonyManager?.line1Number
                             if (!rawNumber.isNullOrEmpty()) {
                                 phoneNumber = rawNumber
                             }
                        }
                    }
                } catch (e: Exception) {
                }

                q.success(phoneNumber)
            }
            // === CASO 3: Guardar Imagen ===
            "saveImageToGallery" -> {
                // Missing or non-string arguments become empty strings, except sourcePath, which
                // stays null and leads to a false reply.
                val args = call.arguments as? Map<String, Any>
                val sourcePath = args?.get("sourcePath") as? String
                val ciacodigo = (args?.get("ciacodigo") as? String) ?: ""
                val usucodigo = (args?.get("usucodigo") as? String) ?: ""
                val orcbarra = (args?.get("orcbarra") as? String) ?: ""
                val fileName = args?.get("fileName") as? String ?: ""

                // For example a call with a valid sourcePath but no fileName replies false without
                // touching storage.
                if (sourcePath.isNullOrEmpty() || fileName.isEmpty()) {
                    q.success(false)
                    return
                }

                val success = saveImage(activity, sourcePath, fileName, ciacodigo, usucodigo, orcbarra)
                q.success(success)
            }
            // === NO IMPLEMENTADO ===
            else -> {
                q.notImplemented()
            }
        }
    }

    /**
     * Copies the source file into a folder under the public Pictures directory built from the
     * three codes; a missing source, a null insert or stream, or any exception yields false.
     */
    private fun saveImage(context: Context, sourcePath: String, fileName: String, ciacodigo: String, usucodigo: String, orcbarra: String): Boolean {
        return try {
            val sourceFile = File(sourcePath)
            if (!sourceFile.exists()) return false

            // Each code becomes one path segment, e.g. codes "A", "B", "C" put the file under
            // Pictures/.../A/B/C.
            val relativePath = "EasyEnvios/$ciacodigo/$usucodigo/$orcbarra"

            // From API 29 the file goes through MediaStore; older versions write into the public
            // directory directly and then ask the media scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + relativePath)
                    // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are
                    // written; it is set back to 0 after the copy.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }

                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false
                val outputStream = resolver.openOutputStream(uri) ?: return false

                outputStream.use { output ->
                    FileInputStream(sourceFile).use { input ->
                        input.copyTo(output)
                    }
                }
                // The values are cleared so the update changes only IS_PENDING.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
                true
            } else {
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val targetDir = File(picturesDir, relativePath)
                // The result of mkdirs is not checked; if the folder is still missing,
                // FileOutputStream throws and the catch returns false.
                if (!targetDir.exists()) targetDir.mkdirs()

                // A file of the same name in that folder is overwritten.
                val destFile = File(targetDir, fileName)
                FileInputStream(sourceFile).use { input ->
                    FileOutputStream(destFile).use { output ->
                        input.copyTo(output)
                    }
                }
                // scanFile runs asynchronously with no completion callback, so true is returned
                // before indexing finishes.
                MediaScannerConnection.scanFile(context, arrayOf(destFile.absolutePath), arrayOf("image/jpeg"), null)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    // Rescales the value by the ratio unless the ratio is absent or equal to one
    override fun transform(obj: Any?): Any? {
        // The value must be a Long; the scaled result is rounded to the nearest long, e.g. a ratio
        // of 3/2 turns 1000 into 1500, while 2/2 leaves it untouched.
        var value = obj as Long
        val ratio = (target as TimestampRescaler).ratio
        if (ratio != null && ratio.denominator != ratio.numerator) {
            value = Math.round(ratio.toDouble() * value)
        }
        return value
    }
}
