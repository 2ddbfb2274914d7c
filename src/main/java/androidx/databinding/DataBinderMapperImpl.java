package androidx.databinding;

/**
 * The app's data-binding mapper, found by DataBindingUtil: it joins the mapper of each module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Every module with binding layouts needs its mapper here. A layout whose module is not listed
     * gets no binding, because no mapper recognises its id or tag.
     */
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.syneren.model_launch.DataBinderMapperImpl());
        addMapper(new com.syneren.model_explore.DataBinderMapperImpl());
        addMapper(new com.syneren.library_x5.DataBinderMapperImpl());
        addMapper(new com.syneren.model_message.DataBinderMapperImpl());
        addMapper(new com.syneren.model_main.DataBinderMapperImpl());
        addMapper(new com.syneren.model_mine.DataBinderMapperImpl());
    }
}
