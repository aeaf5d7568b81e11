/*
 * Collects unrelated static helpers behind a Handler whose handle does nothing: a reflective write
 * of a View's internal flags, copying array insert and remove, a set overlap test, a media URI
 * check, string interleaving, a remembered state with a launched watcher, float packing,
 * type-bound and annotation helpers, a cached database dispatcher and a key template lookup. The
 * only shared state is the companion's c and b, which s fills on its first call and reuses after
 * that. t feeds h, and r and p call each other.
 */
package androidx.activity

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.IdentityArraySet
import androidx.compose.runtime.mutableStateOf
import bounds.TypeParameterBounds
import builtins.BuiltIns
import builtins.KnownNames
import callback.Handler
import callback.Payload
import callback.Sender
import androidx.cardview.R
import com.google.crypto.tink.KeyTemplate
import descriptors.Callable
import descriptors.ClassDeclaration
import descriptors.GenericClassifier
import descriptors.TypeParameter
import geometry.Offsets
import interaction.SourceWatcher
import java.lang.reflect.Field
import java.security.GeneralSecurityException
import java.util.Collections
import keys.Registry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import lookup.DeclarationLookup
import metadata.AnnotationSet
import metadata.CombinedAnnotationSet
import platform.PlatformSupport
import resolve.ClassifierChecks
import room.Database
import runtime.Effects
import runtime.SlotComposer
import types.ConstructorSubstitution
import types.Projection
import types.Substitutor
import types.Type
import types.TypeConstructor

open class t : Handler {

    override fun handle(sender: Sender?, payload: Payload?) {

    }

    /**
     * Keeps every bit of mViewFlags outside 0xc and ORs in flags unmasked, so current 0x1F with
     * flags 0x4 gives 0x13 or 0x4 = 0x17. A field that is missing or cannot be accessed leaves the
     * view unchanged.
     */
    open fun s(view: View, flags: Int) {
        if (!c) {
            try {
                val field = View::class.java.getDeclaredField("mViewFlags")
                b = field
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            // Set after success and after failure alike, so a missing field is never searched for
            // again and later calls do nothing.
            c = true
        }
        val field = b
        if (field != null) {
            try {
                val current = field.getInt(view)
                // replaces the bits under mask 0xc of mViewFlags with the given flags
                b!!.setInt(view, flags or (current and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    companion object {

        /**
         * Attribute ids, with the platform minWidth and minHeight first and the card attributes
         * after them; each value read through this array sits at its id's position.
         */
        @JvmField
        val d = intArrayOf(
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        )


        /**
         * Returns a copy two slots longer with key and value at index and index + 1 and the rest
         * shifted right, so [a, b] with index 1 gives [a, k, v, b]. An index outside 0..size makes
         * copyInto throw.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        inline fun <T> Array<out T>.c(index: Int, key: T, value: T): Array<out T> {

            return arrayOfNulls<Any?>(size + 2).also { result ->
                copyInto(result, startIndex = 0, endIndex = index)
                copyInto(result, destinationOffset = index + 2, startIndex = index)
                result[index] = key
                result[index + 1] = value

            } as Array<out T>

        }

        /**
         * Returns a copy without the pair at index and index + 1, so [a, k, v, b] with index 1
         * gives [a, b].
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        inline fun <T> Array<out T>.e(index: Int): Array<out T> {

            return arrayOfNulls<Any?>(size - 2).also { result ->
                copyInto(result, startIndex = 0, endIndex = index)
                copyInto(result, destinationOffset = index, startIndex = index + 2)
            } as Array<out T>

        }

        /**
         * Returns a copy without the element at index, so [a, b, c] with index 1 gives [a, c]. An
         * empty receiver throws NegativeArraySizeException.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        inline fun <T> Array<out T>.f(index: Int): Array<out T> {

            return arrayOfNulls<Any?>(size - 1).also { result ->
                copyInto(result, startIndex = 0, endIndex = index)
                copyInto(result, destinationOffset = index, startIndex = index + 1, endIndex = size)
            } as Array<out T>

        }

        // true when the two sets have at least one element in common
        @JvmStatic
        fun d(identitySet: IdentityArraySet<Any>, set: Set<Any?>): Boolean {

            val elements: Set<Any?> = identitySet
            // Walks the smaller side: with 2 elements here and 10 in set, only 2 lookups into set
            // are made. Only the first count slots of o are read.
            if (identitySet.size < set.size) {
                val count = identitySet.size
                if (count == 0) {
                    return false
                }
                val values = identitySet.o
                for (i in 0 until count) {
                    if (set.contains(values[i] as Any)) {
                        return true
                    }
                }
                return false
            }
            if (set is IdentityArraySet<*>) {
                val count = set.size
                if (count == 0) {
                    return false
                }
                val values = set.o
                for (i in 0 until count) {
                    if (elements.contains(values[i] as Any)) {
                        return true
                    }
                }
                return false
            }
            if (set.isEmpty()) {
                return false
            }
            for (element in set) {
                if (elements.contains(element)) {
                    return true
                }
            }
            return false

        }

        /**
         * True only for the content scheme with the media authority of the platform's MediaStore
         * provider. A null URI gives false.
         */
        @JvmStatic
        fun n(uri: Uri?): Boolean {

            return uri != null && "content" == uri.scheme && "media" == uri.authority

        }

        /**
         * Interleaves characters, starting with the receiver, so "ace" q "bd" gives "abcde". The
         * receiver must be as long as other or one longer, so "ab" q "abc" throws.
         */
        @JvmStatic
        infix fun String.q(other: String): String {

            // Ensure the inputs are of correct lengths
            if ((this.length - other.length) !in 0..1) {

                throw IllegalArgumentException("Invalid input received")
            }

            val result = StringBuilder(this.length + other.length)
            for (i in this.indices) {

                result.append(this[i])
                if (other.length > i) {

                    result.append(other[i])
                }
            }
            return result.toString()

        }

        @JvmField
        var c = false

        @JvmField
        var b: Field? = null


        /**
         * Remembers a state that starts at false and a SourceWatcher over source and that state,
         * launches the watcher keyed on source and returns the state. Start and end groups must
         * stay balanced and in this order so that slots line up across passes.
         */
        @JvmStatic
        fun i(source: InteractionSource, composer: SlotComposer, changed: Int): MutableState<Boolean> {

            composer.startGroup(-1805515472)
            composer.startGroup(-492369756)
            var state = composer.nextSlot()
            val empty = SlotComposer.Slots.empty
            // The empty sentinel marks a slot that has not been written, so the state is created
            // once and then reused.
            if (state === empty) {
                state = mutableStateOf(false)
                composer.updateSlot(state)
            }
            composer.endGroup()
            val effectState = state as MutableState<Boolean>
            composer.startGroup(-1414746436)
            // Unlike ||, or always runs both changed calls, so both values are recorded on each
            // pass; the watcher is rebuilt when either one changed.
            val invalid = composer.changed(source) or composer.changed(effectState)
            var effect = composer.nextSlot()
            if (invalid || effect === empty) {
                effect = SourceWatcher(source, effectState, null)
                composer.updateSlot(effect)
            }
            val block = effect as Function2<*, *, *>
            composer.endGroup()
            Effects.launch(source, block, composer)
            composer.endGroup()

            return effectState

        }

        // packs the raw bits of the first value into the high half and the second into the low half
        @JvmStatic
        fun b(val1: Float, val2: Float): Long {

            // b(1f, 2f) puts 0x3F800000 in the high half and ORs in 0x40000000, giving
            // 0x3F80000040000000.
            val high = val1.toRawBits().toLong()
            // The mask stops sign extension: -2f has raw bits 0xC0000000, and without the mask its
            // all-ones upper half would wipe out the first value.
            val packed = (val2.toRawBits().toLong() and 0xFFFFFFFFL) or (high shl 32)
            return packed

        }

        /**
         * Rules out only the Offsets.unspecified sentinel; m is the check that both coordinates
         * are finite.
         */
        @JvmStatic
        fun Long.o(): Boolean {

            return this != Offsets.unspecified

        }

        @JvmStatic
        fun Long.m(): Boolean = Offsets.x(this).isFinite() && Offsets.y(this).isFinite()

        /**
         * Applies a substitutor built from typeConstructorParams to the first bound only, with out
         * variance. When that yields null it returns stub.fallbackType(). An empty bound list
         * throws NoSuchElementException.
         */
        @JvmStatic
        fun h(typeConstructorParams: ArrayList<TypeConstructor>, typeParameterBounds: List<Type>, stub: BuiltIns): Type {

            val finalConstructorParams = Substitutor.create(ConstructorSubstitution(typeConstructorParams))

            val finalBound =
                finalConstructorParams.substitute(
                    typeParameterBounds.first(), Projection.OUT_VARIANCE
                )


            return finalBound ?: stub.fallbackType()

        }

        /**
         * True only when the classifier is a type parameter whose representative passes r.
         */
        @JvmStatic
        fun Type.p(): Boolean = getConstructor().getClassifier().let {

            when (it) {

                is TypeParameter -> r(TypeParameterBounds.representative(it))
                else -> false

            }

        }

        /**
         * True for a present, marked classifier that is not named KnownNames.excluded, or when p
         * accepts the type. Because of this, chains of type parameters are followed through their
         * representatives.
         */
        @JvmStatic
        fun r(type: Type): Boolean =

            (type.getConstructor().getClassifier().let { classifier ->

                classifier != null && ClassifierChecks.isMarked(classifier) && DeclarationLookup.nameOf(classifier as ClassDeclaration) != KnownNames.excluded

            })  || type.p()

        /**
         * Skips the combined wrapper when either side is empty; when both are empty, the empty
         * second set is returned.
         */
        @JvmStatic
        fun j(first: AnnotationSet, second: AnnotationSet): AnnotationSet {

            return when {
                first.isEmpty() -> second
                second.isEmpty() -> first
                else -> CombinedAnnotationSet(first, second)
            }

        }

        /**
         * The identity check is needed because Java's Throwable.addSuppressed rejects a throwable
         * that suppresses itself.
         */
        @JvmStatic
        fun Throwable.g(exception: Throwable) {

            if (this !== exception) {

                PlatformSupport.instance.addSuppressed(this, exception)
            }
        }

        /**
         * Gathers the constructors of all type parameters declared alongside typeParameter, in a
         * generic classifier or a callable, and passes them with its upper bounds to h. Any other
         * containing declaration throws.
         */
        @JvmStatic
        fun t(typeParameter: TypeParameter): Type {


            val parameters = when (val declaration = typeParameter.containingDeclaration) {

                is GenericClassifier -> declaration.typeConstructor.parameters

                is Callable -> declaration.typeParameters

                else -> throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
            }
            val constructors = ArrayList(parameters.map { it.typeConstructor })

            return h(constructors, typeParameter.upperBounds, DeclarationLookup.builtInsOf(typeParameter))

        }

        /**
         * Created from internalTransactionExecutor on the first call and kept in extras under
         * TransactionDispatcher, so later calls return the same dispatcher.
         */
        @JvmStatic
        fun Database.l(): CoroutineDispatcher {


            return extras.getOrPut("TransactionDispatcher") {
                internalTransactionExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher

        }

        /**
         * Reads Registry.keyTemplates while holding the lock on the Registry class. An unknown
         * type URL throws GeneralSecurityException.
         */
        @JvmStatic
        fun k(typeUrl: String): KeyTemplate {

            val p = Registry::class.java

            val keyTemplateMap = synchronized(p) {
                Collections.unmodifiableMap<String, KeyTemplate>(Registry.keyTemplates)
            }
            return keyTemplateMap[typeUrl]
                ?: throw GeneralSecurityException(s_2.d("cannot find key template: ", typeUrl))

        }
    }
}
