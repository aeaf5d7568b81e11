package df;

import kotlin.jvm.functions.Function0;

public interface a_2 extends Function0<Object> {
}
