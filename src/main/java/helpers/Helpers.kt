/*
 * Bundles unrelated callbacks and static helpers: Helpers implements a Glide resource encoder that
 * writes a GIF drawable's bytes to a file, a Sentry performance collector and date provider that
 * do almost nothing, and a Kotlin reflection flexible-type deserializer and error reporter. The
 * companion object holds stateless utilities for override resolution, annotation parameter lookup,
 * Compose text drawing, rememberSaveable, view-tag holders and class-availability checks. The null
 * checks in the resolution helpers report through throwNullReturnError or throwIllegalArgument,
 * whose integer code picks the parameter and method names in the message. The class keeps no
 * fields; any state lives in view tags, composer slots or the saveable registry.
 */
package helpers

import android.util.Log
import android.view.View
import app.welvotix.android.R
import com.bumptech.glide.util.ByteBufferUtil
import components.CollectingOverrideStrategy
import deserialization.ErrorReporter
import deserialization.FlexibleTypeDeserializer
import deserialized.DeserializedClassDescriptor
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.ValueParameterDescriptor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import com.bumptech.glide.load.engine.Resource
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Shadow
import io.sentry.ILogger
import io.sentry.ISpan
import io.sentry.ITransaction
import io.sentry.SentryDate
import io.sentry.SentryDateProvider
import io.sentry.SentryLevel
import io.sentry.SentryNanotimeDate
import io.sentry.SentryOptions
import io.sentry.TransactionPerformanceCollector
import java.io.File
import java.io.IOException
import java.util.AbstractCollection
import javadescriptors.JavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import load.ResourceEncoder
import kotlin.reflect.jvm.internal.impl.name.Name
import overriding.OverridingUtil
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import app.runtime.Composer
import saveable.HolderUpdateEffect
import saveable.SaveableHolder
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.text.style.TextDecoration
import text.MultiParagraph
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import types.TypeConstructor

class Helpers : ResourceEncoder, TransactionPerformanceCollector, SentryDateProvider, FlexibleTypeDeserializer, ErrorReporter
{
    // Performance collection is disabled: stopping a transaction yields no collected data, and the
    // start and span hooks below do nothing.
    override fun stop(transaction: ITransaction) = null

    override fun start(transaction: ITransaction) = Unit

    override fun onSpanStarted(span: ISpan) = Unit

    override fun onSpanFinished(span: ISpan) = Unit

    // SOURCE tells Glide to cache the original encoded bytes rather than a transformed result.
    override fun getEncodeStrategy(options: Options) = EncodeStrategy.SOURCE

    override fun encodeGifToFile(
        data: Any?, file: File, options: Options): Boolean
    {
        // Expects a Glide Resource wrapping a GifDrawable; any other input throws
        // ClassCastException, which is not caught below.
        val drawable = (data as Resource<*>).get() as GifDrawable
        return try
        {
            // A read-only duplicate gets its own position and limit, so writing it out does not
            // move the drawable's own buffer.
            ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file)
            true
        }
        catch (e: IOException)
        {
            // Logging is gated by the tag's loggable level, so the warning can be suppressed; the
            // method reports failure only through its false result.
            if (Log.isLoggable(
                    "GifEncoder"
                    , Log.WARN
                ))
                    Log.w("GifEncoder", "Failed to encode GIF drawable data", e)

            false
        }
    }

    companion object
    {
        // Reports a null argument passed to the type checker callbacks.
        fun throwIllegalArgument(arg: Int): Nothing
        {
            val args = arrayOfNulls<Any>(3)
            // The code picks the parameter name, e.g. 3 falls to "a" and 4 gives "b", both paired
            // below with "assertEqualTypeConstructors".
            args[0] = when (arg)
            {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            // Codes 0, 1 and 2 fall to "assertEqualTypes"; for example, 2 yields the message about
            // parameter 'typeCheckingProcedure' of assertEqualTypes.
            args[2] = when (arg)
            {
                3, 4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }
            throw IllegalArgumentException(
                String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            )
        }

        // Reports a null argument (or, for 18, a null result) of the override resolution helpers.
        fun throwNullReturnError(arg: Int): Nothing
        {
            // Code 18 alone switches to the null-return format, which takes two arguments (class,
            // method) instead of three.
            val format = if (arg != 18) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    else "@NotNull method %s.%s must not return null"
            val args = arrayOfNulls<Any>(if (arg != 18) 3 else 2)
            args[0] = when (arg)
            {
                1, 7, 13 -> "membersFromSupertypes"
                2, 8, 14 -> "membersFromCurrent"
                3, 9, 15 -> "classDescriptor"
                4, 10, 16 -> "errorReporter"
                5, 11, 17 -> "overridingUtil"
                18 -> "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
                20 -> "annotationClass"
                else -> "name"
            }
            // For 18 the class path sits in args[0] and the method in args[1], matching the
            // two-slot format above.
            if (arg != 18)
                args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
            else
                args[1] = "resolveOverrides"
            // Example: 12 gives "name" of resolveOverrides, 0 gives "name" of
            // resolveOverridesForNonStaticMembers, 19 gives "name" of
            // getAnnotationParameterByName.
            when (arg)
            {
                in 6..11 -> args[2] = "resolveOverridesForStaticMembers"
                in 12..17 -> args[2] = "resolveOverrides"
                18 -> {}
                19, 20 -> args[2] = "getAnnotationParameterByName"
                else -> args[2] = "resolveOverridesForNonStaticMembers"
            }
            val message = String.format(format, *args)
            // A null argument raises IllegalArgumentException; the null-return case 18 raises
            // IllegalStateException.
            throw if (arg != 18) IllegalArgumentException(message) else IllegalStateException(message)
        }

        // Both constructors must be non-null; codes 3 and 4 name parameters "a" and "b" of
        // assertEqualTypeConstructors.
        fun areEqual(first: TypeConstructor?, second: TypeConstructor?): Boolean
        {
            if (first == null)
                throwIllegalArgument(3)
            if (second == null)
                throwIllegalArgument(4)
            return first.equals(second)
        }

        // Paints every paragraph of the MultiParagraph with the same brush, alpha, shadow,
        // decoration, style and blend mode, stacking them vertically on one canvas.
        fun drawItems(
            group: MultiParagraph,
            canvas: Canvas,
            brush: Brush,
            alpha: Float,
            shadow: Shadow?,
            textDecoration: TextDecoration?
            , drawStyle: DrawStyle?
            , blendMode: Int
        )
        {
            val list = group.paragraphInfoList
            val size = list.size

            for (index in 0 until size)
            {
                val paragraphInfo = list[index]

                paragraphInfo.paragraph.paint(
                    canvas
                    , brush
                    , alpha
                    , shadow
                    , textDecoration
                    , drawStyle
                    , blendMode
                )
                // Each paragraph is drawn below the previous one.
                canvas.translate(0.0f, paragraphInfo.paragraph.getHeight())
            }
        }

        // Looks up an annotation parameter by name among the value parameters of the annotation
        // class's constructor.
        fun findMemberByName(
            name: Name?
            , annotationClass: ClassDescriptor?
        ): ValueParameterDescriptor?
        {
            if (name == null)
                    throwNullReturnError(19)
            if (annotationClass == null)
                    throwNullReturnError(20)

            val constructors = annotationClass.getConstructors()

            // Zero or several constructors make the lookup ambiguous, so only a single-constructor
            // class is searched.
            if (constructors.size != 1)
                    return null

            val constructor = constructors.iterator().next()
            for (desc in constructor.getValueParameters())
            // Names are compared with equals, and the first matching parameter wins.
            if (desc.getName() == name)
                    return desc

            return null
        }

        // The holder is cached as a view tag under a fixed resource id, so repeated calls for one
        // view return the same instance until the tag is replaced.
        fun getOrCreateListenerHolder(view: View): PoolingContainerListenerHolder
        {
            // A tag of another type under this id makes the cast throw ClassCastException.
            val existingHolder = view.getTag(
                R.id.pooling_container_listener_holder_tag) as PoolingContainerListenerHolder?
            if (existingHolder == null)
            {
                val newHolder = PoolingContainerListenerHolder()
                view.setTag(
                    R.id.pooling_container_listener_holder_tag, newHolder
                )
                return newHolder
            }
            return existingHolder
        }

        // A null options object means no logger, so failures are not logged.
        fun isClassAvailable(options: SentryOptions?, className: String): Boolean
        {
            val clazz = loadClass(className, options?.getLogger())
            return clazz != null
        }

        // Returns the class or null; every Throwable from lookup or static initialization is
        // swallowed after optional logging.
        fun loadClass(className: String, logger: ILogger?): Class<*>?
        {
            var result: Class<*>? = null
            try
            {
                // Class.forName also runs the class's static initializer, which is why
                // initialization and native-link errors are caught separately.
                result = Class.forName(className)
            }
            catch (e: ClassNotFoundException)
            {
                // A missing class is an expected outcome and is logged at DEBUG; the other two
                // cases are logged as ERROR.
                if (logger != null)
                        logger.log(
                            SentryLevel.DEBUG, "Class not available:$className", e)
            }
            catch (e: UnsatisfiedLinkError)
            {
                if (logger != null)
                        logger.log(
                            SentryLevel.ERROR
                            , "Failed to load (UnsatisfiedLinkError) $className", e
                        )
            }
            catch (e: Throwable)
            {
                if (logger != null)
                        logger.log(SentryLevel.ERROR, "Failed to initialize $className", e)
            }
            return result
        }

        // The comparison is exact and case-sensitive: "GET" and "HEAD" give false, while "get",
        // "POST" or "" give true.
        fun isNonSafeMethod(method: String) =
            (!method.equals(
                "GET"))
                .and(!method.equals("HEAD"))

        /**
         * @param inputs the remembered value is kept only while these equal the remembered inputs
         * @param saver restores a value from the registry; bit 2 of [defaults] selects the default saver
         * @param key key in the registry; bit 4 of [defaults] or an empty key selects the composite key hash
         * @param init is used to produce the initial state
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun rememberSaveable(
            inputs: Array<Any?>
            , saver: Saver<Any?, out Any>?
            , key: String?
            , init: () -> Any?
            , composer: Composer
            , defaults: Int)
        : Any?
        {
            // Each startReplaceableGroup must be matched by endReplaceableGroup in the same order;
            // the inner group closes at the first end call and the outer group at the last.
            composer.startReplaceableGroup(441892779)
            var actualSaver = saver
            if ((defaults and 2) != 0)
                actualSaver = autoSaver()
            var rememberedValue: Any? = null
            var finalKey = key
            if ((defaults and 4) != 0)
                finalKey = null
            // The compound key hash identifies this call site in the composition; in base 36 a
            // hash of 35 becomes "z".
            val compositeKeyHashCode = composer.getCompoundKeyHash()
            if (finalKey.isNullOrEmpty())
                finalKey = compositeKeyHashCode.toString(36)

            val typedSaver = actualSaver as Saver<Any?, Any>
            val registry = composer.consume(LocalSaveableStateRegistry)

            composer.startReplaceableGroup(-492369756)
            var remembered = composer.rememberedValue()
            // Empty marks a slot never written, so the holder is built only on the first
            // composition at this position.
            if (remembered === Composer.Companion.Empty)
            {
                // With no registry or nothing saved under the key, restored stays null and init
                // supplies the first value.
                val restored = registry
                    ?.consumeRestored(finalKey)
                    ?.let { typedSaver.restore(it) }

                remembered = SaveableHolder(
                    typedSaver
                    , registry
                    , finalKey
                    , restored ?: init.invoke()
                    , inputs
                )
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceableGroup()

            val holder = remembered as SaveableHolder<*>
            // Changed inputs discard the remembered value; a null stored value also falls back to
            // init, so init can run again in later compositions.
            if (inputs.contentEquals(holder.inputs))
                rememberedValue = holder.value
            val value = rememberedValue ?: init.invoke()
            val updateEffect = HolderUpdateEffect(holder, typedSaver, registry, finalKey, value, inputs)
            // The holder is updated after the composition is applied.
            composer.recordSideEffect(updateEffect)
            composer.endReplaceableGroup()
            return value
        }

        // Shared body of both override resolvers; only the staticness flag differs between them.
        fun collectMembers(
            name: Name?
            , membersFromSupertypes: Collection<*>?
            , membersFromCurrent: Collection<*>?
            , classDescriptor: ClassDescriptor?
            , errorReporter: ErrorReporter?
            , overridingUtil: OverridingUtil?
            , forStaticMembers: Boolean
        ): LinkedHashSet<Any>
        {
            // Codes 12 to 17 attribute these failures to resolveOverrides in the error message.
            if (name == null)
                    throwNullReturnError(12)
            if (membersFromSupertypes == null)
                    throwNullReturnError(13)
            if (classDescriptor == null)
                    throwNullReturnError(15)
            if (errorReporter == null)
                    throwNullReturnError(16)
            if (overridingUtil == null)
                    throwNullReturnError(17)

            // The set is handed to CollectingOverrideStrategy, and whatever the strategy adds
            // during generation is returned in insertion order without duplicates.
            val linkedHashSet = LinkedHashSet<Any>()
            overridingUtil.generateOverridesInFunctionGroup(
                name, membersFromSupertypes, membersFromCurrent, classDescriptor
                , CollectingOverrideStrategy(errorReporter, linkedHashSet, forStaticMembers)
            )
            return linkedHashSet
        }

        fun resolveOverridesForNonStaticMembers(
            name: Name?
            , membersFromSupertypes: AbstractCollection<*>?
            , membersFromCurrent: Collection<*>?
            , classDescriptor: ClassDescriptor?
            , errorReporter: ErrorReporter?
            , overridingUtil: OverridingUtil?): LinkedHashSet<Any>
        {
            // Checks use codes 0 to 5, so messages name resolveOverridesForNonStaticMembers before
            // the shared checks in collectMembers run.
            if (name == null)
                    throwNullReturnError(0)
            if (classDescriptor == null)
                    throwNullReturnError(3)
            if (errorReporter == null)
                    throwNullReturnError(4)
            if (overridingUtil == null)
                    throwNullReturnError(5)

            // Passes false for forStaticMembers to collectMembers.
            return collectMembers(
                name
                , membersFromSupertypes
                , membersFromCurrent
                , classDescriptor
                , errorReporter
                , overridingUtil
                , forStaticMembers = false
            )
        }

        fun resolveOverridesForStaticMembers(
            name: Name?
            , membersFromSupertypes: Collection<*>?
            , membersFromCurrent: AbstractCollection<*>?
            , classDescriptor: JavaClassDescriptor?
            , errorReporter: ErrorReporter?
            , overridingUtil: OverridingUtil?): LinkedHashSet<Any>
        {
            // Codes 6 to 11 attribute these failures to resolveOverridesForStaticMembers.
            if (name == null)
                    throwNullReturnError(6)
            if (membersFromSupertypes == null)
                    throwNullReturnError(7)
            if (classDescriptor == null)
                    throwNullReturnError(9)
            if (errorReporter == null)
                    throwNullReturnError(10)
            if (overridingUtil == null)
                    throwNullReturnError(11)

            // Passes true for forStaticMembers to collectMembers.
            return collectMembers(
                name
                , membersFromSupertypes
                , membersFromCurrent
                , classDescriptor
                , errorReporter
                , overridingUtil
                , forStaticMembers = true
            )
        }
    }

    // A new SentryNanotimeDate is created on every call, so each call takes its own reading.
    override fun now(): SentryDate = SentryNanotimeDate()

    // Reporting aborts the caller: both error-reporter callbacks throw IllegalStateException
    // instead of recording and continuing.
    override fun reportCannotInferVisibility(descriptor: CallableMemberDescriptor): Unit =
        throw IllegalStateException("Cannot infer visibility for $descriptor")

    override fun reportIncompleteHierarchy(
        descriptor: DeserializedClassDescriptor
        , unresolvedSuperClasses: ArrayList<*>): Unit =
        throw IllegalStateException(
            "Incomplete hierarchy for class " + descriptor.getName() + ", unresolved classes " +
                    unresolvedSuperClasses
        )

    override fun createFlexibleType(
        proto: ProtoBuf.Type
        , flexibleId: String
        , lowerBound: SimpleType
        , upperBound: SimpleType
    ): KotlinType
    {
        // Only the platform-type id is understood; e.g. an id "foo" yields an ERROR_FLEXIBLE_TYPE
        // whose description carries "foo" and both bound strings.
        if ( !flexibleId.equals( "kotlin.jvm.PlatformType" ) )
        {
            return ErrorUtils.createErrorType(
                ErrorTypeKind.ERROR_FLEXIBLE_TYPE
                , flexibleId
                , lowerBound.toString()
                , upperBound.toString()
            )
        }

        // A raw-type extension in the proto turns the bounds into a RawTypeImpl; otherwise an
        // ordinary flexible type from lower to upper bound is built.
        return (proto.hasExtension(JvmProtoBuf.isRaw)).let {
            if (it)
                RawTypeImpl(
                    lowerBound, upperBound
                ) else
                KotlinTypeFactory.flexibleType(lowerBound, upperBound)
        }
    }

    // Nothing is held open, so closing has no effect.
    override fun close()
    {
    }
}
