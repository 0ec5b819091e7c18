// Stand-in for code that a data binding build generates (no Gradle data binding build here).
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands every layout lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tortazo.instabid4w.DataBinderMapperImpl());
    }
}
