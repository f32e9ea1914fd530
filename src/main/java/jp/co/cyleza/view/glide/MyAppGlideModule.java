package jp.co.cyleza.view.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glideの設定。これがあるとGlideのアノテーションプロセッサがGlideAppを生成する
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
