package app.result;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.compose.ui.platform.p0_2;

import app.activityresult.LauncherHolder;
import app.activityresult.LocalRegistryOwners;
import app.activityresult.ManagedResultLauncher;
import app.activityresult.RandomKeyInit;
import app.activityresult.RegistryEffect;
import app.contract.ResultContract;
import app.coroutines.NamedSymbol;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.runtime.Composer;
import app.runtime.LaunchedEffectHelper;
import app.runtime.SnapshotStates;
import app.runtime.StateHolder;
import helpers.Helpers;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.crypto.tink.shaded.protobuf.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class ResultComponentRegistrar implements ComponentFactory
{
  public static final ResultComponentRegistrar INSTANCE = new ResultComponentRegistrar();
  public static final NamedSymbol resumeToken = new NamedSymbol( "RESUME_TOKEN", 3 );

  /**
   * Printable ASCII from 0x20 to 0x7e is copied. Quotes, backslash and the C control escapes get a
   * backslash form, and every other byte becomes a three-digit octal escape. Byte 0x01 gives
   * "\001"; byte 0xFF gives "\377".
   */
  public static String bytesToEscapedString( h buf )
  {
    // The capacity is only a starting size; escapes make the text longer than the byte count.
    StringBuilder result = new StringBuilder( buf.size() );

    for ( int i = 0; i < buf.size(); ++i ) {
      final byte b = buf.a( i );
      switch ( b ) {
        // Java does not recognize \a or \v, apparently.
        case 0x07:
          result.append( "\\a" );
          break;
        case '\b':
          result.append( "\\b" );
          break;
        case '\f':
          result.append( "\\f" );
          break;
        case '\n':
          result.append( "\\n" );
          break;
        case '\r':
          result.append( "\\r" );
          break;
        case '\t':
          result.append( "\\t" );
          break;
        case 0x0b:
          result.append( "\\v" );
          break;
        case '\\':
          result.append( "\\\\" );
          break;
        case '\'':
          result.append( "\\\'" );
          break;
        case '"':
          result.append( "\\\"" );
          break;

        default:
          if ( ( b >= 0x20 ) && ( b <= 0x7e ) ) {
              result.append( ( char ) b );
          } else {
            result.append( '\\' );
            // The byte is sign-extended to int before the shift. The masks keep only bits 7-6, 5-3
            // and 2-0, so a negative byte still yields three digits from 0 to 7.
            result.append( ( char ) ( '0' + ( ( b >>> 6 ) & 3 ) ) );
            result.append( ( char ) ( '0' + ( ( b >>> 3 ) & 7 ) ) );
            result.append( ( char ) ( '0' + ( b & 7 ) ) );
          }
      }
    }

    return result.toString();
  }

  /**
   * Returns the same launcher on every recomposition. The contract and callback are read through
   * updated state, so new values reach it without making a new launcher.
   */
  public static final ManagedResultLauncher rememberLauncherForActivityResult( ResultContract contract, Function1 onResult, Composer flags )
  {
      Intrinsics.checkNotNullParameter( onResult, "onResult" );
      flags.startReplaceableGroup( -1408504823 );
      StateHolder currentContract = SnapshotStates.rememberUpdatedState( contract, flags );
      StateHolder currentOnResult = SnapshotStates.rememberUpdatedState( onResult, flags );
      // The key is saved with instance state, so it stays the same across recreation and the
      // registration keeps the same key.
      Object uuid = Helpers.rememberSaveable( new Object[0], null, null, RandomKeyInit.INSTANCE, flags, 6 );
      Intrinsics.checkNotNullExpressionValue( uuid, "rememberSaveable { UUID.randomUUID().toString() }" );
      String key = ( String ) uuid;
      flags.startReplaceableGroup( 1418020823 );
      // An owner from the composition local comes first. Only when it is absent is the context
      // chain searched.
      ActivityResultRegistryOwner registryOwner = ( ActivityResultRegistryOwner ) flags.consume( LocalRegistryOwners.REGISTRY_OWNER );
      Context context;
      if ( registryOwner == null ) {
          context = ( Context ) flags.consume( p0_2.b_4 );
          // Unwrap the context until a registry owner is found.
          while ( true ) {
              // Only a ContextWrapper can be taken as the owner. Any other context ends the search
              // with null.
              if ( ( context instanceof ContextWrapper ) ) {
                  if ( ( context instanceof ActivityResultRegistryOwner ) ) {
                      break;
                  }
                  context = ( ( ContextWrapper ) context ).getBaseContext();
                  Intrinsics.checkNotNullExpressionValue( context, "innerContext.baseContext" );
              } else {
                  context = null;
                  break;
              }
          }
          registryOwner = ( ActivityResultRegistryOwner ) context;
      }

      // Closes the group opened just before the owner lookup. Groups must stay balanced or the
      // composer fails.
      flags.endReplaceableGroup();
      // Fails when neither the composition local nor the context chain gave an owner.
      if ( registryOwner == null ) {
          throw new IllegalStateException( "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner" );
      } else {
          ActivityResultRegistry activityResultRegistry = registryOwner.getActivityResultRegistry();
          flags.startReplaceableGroup( -3687241 );
          Object cachedCallbacks = flags.rememberedValue();
          Composer.Companion.Empty emptyMarker = Composer.Companion.EMPTY;
          // EMPTY means nothing was remembered yet, so the holder is made once and reused
          // afterwards.
          if ( cachedCallbacks == emptyMarker ) {
              cachedCallbacks = new LauncherHolder<>();
              flags.updateRememberedValue( cachedCallbacks );
          }

          flags.endReplaceableGroup();
          LauncherHolder callbacks = ( LauncherHolder ) cachedCallbacks;
          flags.startReplaceableGroup( -3687241 );
          Object cachedLauncher = flags.rememberedValue();
          if ( cachedLauncher == emptyMarker ) {
              cachedLauncher = new ManagedResultLauncher<>( callbacks, currentContract );
              flags.updateRememberedValue( cachedLauncher );
          }

          flags.endReplaceableGroup();
          ManagedResultLauncher launcher = ( ManagedResultLauncher ) cachedLauncher;
          // Keyed on registry, key and contract. Changing any of them disposes the old
          // registration and registers again.
          LaunchedEffectHelper.disposableEffect( activityResultRegistry, key, contract, new RegistryEffect( callbacks, activityResultRegistry, key, contract, currentOnResult ), flags );
          // Closes the outermost group opened at the start of this method.
          flags.endReplaceableGroup();
          return launcher;
      }
  }

  @Override
  public final Object create( ComponentContainer container )
  {
    Qualified key = Qualified.unqualified( DelegateCreator.class );
    Set set = container.setOf( key );
    ArrayList dependencies = new ArrayList<>( set );
    // Needs at least one DelegateCreator in the set; an empty set throws IllegalStateException.
    Preconditions.checkState( !dependencies.isEmpty(), "No delegate creator registered." );
    // The set is copied to a list because set order is not fixed. Sorting with CreatorOrder makes
    // the choice of the first creator repeatable.
    Collections.sort( dependencies, CreatorOrder.INSTANCE );
    return new DelegateProvider( container.get( Context.class ), ( DelegateCreator ) dependencies.get( 0 ) );
  }
}
