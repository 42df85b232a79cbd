package com.valrelin.tingshu;

public final class R {

	public static final class anim {
		public static final int gd_grow_from_bottom=0x7f040000;
		public static final int gd_grow_from_bottomleft_to_topright=0x7f040001;
		public static final int gd_grow_from_bottomright_to_topleft=0x7f040002;
		public static final int gd_grow_from_top=0x7f040003;
		public static final int gd_grow_from_topleft_to_bottomright=0x7f040004;
		public static final int gd_grow_from_topright_to_bottomleft=0x7f040005;
		public static final int gd_rack=0x7f040006;
		public static final int gd_shrink_from_bottom=0x7f040007;
		public static final int gd_shrink_from_bottomleft_to_topright=0x7f040008;
		public static final int gd_shrink_from_bottomright_to_topleft=0x7f040009;
		public static final int gd_shrink_from_top=0x7f04000a;
		public static final int gd_shrink_from_topleft_to_bottomright=0x7f04000b;
		public static final int gd_shrink_from_topright_to_bottomleft=0x7f04000c;
		public static final int my_scale_action_in=0x7f04000d;
		public static final int my_scale_action_out=0x7f04000e;
		public static final int rotate_animation=0x7f04000f;
	}
	public static final class array {
		public static final int ages=0x7f0c0000;
		public static final int sexs=0x7f0c0001;
		public static final int time_to_sleep_entities_title=0x7f0c0002;
		public static final int time_to_sleep_entities_value=0x7f0c0003;
		public static final int fastward_seconds_entities_title=0x7f0c0004;
		public static final int fastward_seconds_entities_value=0x7f0c0005;
		public static final int gravatar_drawables=0x7f0c0006;
	}
	public static final class attr {
		public static final int gdTextAppearance=0x7f010000;
		public static final int gdTextAppearanceLarge=0x7f010001;
		public static final int gdTextAppearanceMedium=0x7f010002;
		public static final int gdTextAppearanceSmall=0x7f010003;
		public static final int gdTextAppearanceSmallest=0x7f010004;
		public static final int gdTextAppearanceSeparator=0x7f010005;
		public static final int gdDrawableWidth=0x7f010006;
		public static final int gdDrawableHeight=0x7f010007;
		public static final int gdDrawableMargin=0x7f010008;
		public static final int gdProgressBarWidth=0x7f010009;
		public static final int gdProgressBarHeight=0x7f01000a;
		public static final int gdProgressBarMargin=0x7f01000b;
		public static final int gdItemViewPreferredHeight=0x7f01000c;
		public static final int gdItemViewPreferredHalfHeight=0x7f01000d;
		public static final int gdItemViewPreferredPaddingLeft=0x7f01000e;
		public static final int gdItemViewPreferredPaddingRight=0x7f01000f;
		public static final int gdItemViewPreferredPaddingTop=0x7f010010;
		public static final int gdItemViewPreferredPaddingBottom=0x7f010011;
		public static final int gdSeparatorItemViewPreferredHeight=0x7f010012;
		public static final int gdTextItemViewStyle=0x7f010013;
		public static final int gdLongTextItemViewStyle=0x7f010014;
		public static final int gdDescriptionItemViewStyle=0x7f010015;
		public static final int gdSeparatorItemViewStyle=0x7f010016;
		public static final int gdRichSeparatorItemViewPreferredHeight=0x7f010017;
		public static final int gdRichSeparatorItemViewStyleText=0x7f010018;
		public static final int gdRichSeparatorItemViewStyle=0x7f010019;
		public static final int gdRichSeparatorItemViewPreferredPaddingRight=0x7f01001a;
		public static final int gdRichSeparatorItemViewPreferredPaddingLeft=0x7f01001b;
		public static final int gdRichSeparatorItemViewBackground=0x7f01001c;
		public static final int gdRichSeparatorItemViewStyleLeftIcon=0x7f01001d;
		public static final int gdRichSeparatorItemViewStyleRightIcon=0x7f01001e;
		public static final int gdRichSeparatorITemViewRightDrawable=0x7f01001f;
		public static final int gdRichSeparatorITemViewLeftDrawable=0x7f010020;
		public static final int gdProgressItemViewStyle=0x7f010021;
		public static final int gdProgressItemViewStyleText=0x7f010022;
		public static final int gdProgressItemViewStyleProgressBar=0x7f010023;
		public static final int gdDrawableItemViewStyle=0x7f010024;
		public static final int gdDrawableItemViewStyleText=0x7f010025;
		public static final int gdDrawableItemViewStyleDrawable=0x7f010026;
		public static final int gdSubtitleItemViewStyle=0x7f010027;
		public static final int gdSubtitleItemViewStyleText=0x7f010028;
		public static final int gdSubtitleItemViewStyleSubtitle=0x7f010029;
		public static final int gdSubtextItemViewStyle=0x7f01002a;
		public static final int gdSubtextItemViewStyleText=0x7f01002b;
		public static final int gdSubtextItemViewStyleSubtext=0x7f01002c;
		public static final int gdThumbnailItemViewStyle=0x7f01002d;
		public static final int gdThumbnailItemViewStyleText=0x7f01002e;
		public static final int gdThumbnailItemViewStyleSubtitle=0x7f01002f;
		public static final int gdThumbnailItemViewStyleSecondSubtitle=0x7f010030;
		public static final int gdThumbnailItemViewStyleThumbnail=0x7f010031;
		public static final int gdThumbnailItemViewTextMaxWidth=0x7f010032;
		public static final int gdThumbnailWithFunctionButtonItemViewStyle=0x7f010033;
		public static final int gdThumbnailWithExtendSignItemViewStyle=0x7f010034;
		public static final int gdItemViewExtendSignDrawable=0x7f010035;
		public static final int gdItemViewFunctionButtonDrawable=0x7f010036;
		/**  Default drawable to show in this view 
                       这个view中显示的默认的Drawable
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdActionBarApplicationDrawable=0x7f010046;
		/**  Background drawable to use for action bar 
                       用来做ActionBar的背景的Drawable.
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdActionBarBackground=0x7f010042;
		/**  Drawable to use for dividers in action bar. 
                       用来在Actionbar中做分隔符的Drawable.
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdActionBarDividerDrawable=0x7f010044;
		/**  Width of dividers in action bar. 
                       Actionbar中分隔符的宽度
                    <p>This is a dimension value.
             */
		public static final int gdActionBarDividerWidth=0x7f010045;
		/**  Drawable for items in action bar. 
                       Actionbar中中子项的Drawable.
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdActionBarItemBackground=0x7f010043;
		/**  Default text color for items in the action bar. 
                       ActionBar中默认子项的颜色
                    <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
                    "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
                    "<code>#<i>aarrggbb</i></code>".
             */
		public static final int gdActionBarItemColorAlt=0x7f010049;
		/**  Default text color for items in the action bar.
                       ActionBar中默认子项的颜色
                    <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
                    "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
                    "<code>#<i>aarrggbb</i></code>".
             */
		public static final int gdActionBarItemColorNormal=0x7f010048;
		public static final int gdActionBarMaxItems=0x7f01004a;
		/**  Default styles for the action bar. 
                       ActionBar的默认风格
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a style resource.
             */
		public static final int gdActionBarStyle=0x7f01004b;
		/**  Text color for the action bar title. 
                       ActionBar中title文字的颜色
                    <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
                    "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
                    "<code>#<i>aarrggbb</i></code>".
             */
		public static final int gdActionBarTitleColor=0x7f01003d;
		/**  Text size for the action bar title. 
                       ActionBar中title文字的大小
                    <p>This is a dimension value.
             */
		public static final int gdActionBarTitleTextSize=0x7f01003e;
		/**  Text styles for the action bar title. 
                       ActionBar中的title文字的风格
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a style resource.
             */
		public static final int gdActionBarTitleTextStyle=0x7f01003f;
		/**  Padding applied to the right of action bar titles. 
                       ActionBar中标题的右边的补白
                    <p>This is a dimension value.
             */
		public static final int gdActionBarTitleTextPaddingRight=0x7f010040;
		/**  Padding applied to the left of action bar titles. 
                       ActionBar中标题的左边的补白
                    <p>This is a dimension value.
             */
		public static final int gdActionBarTitleTextPaddingLeft=0x7f010041;
		/**  Styles specifically for action bar items. 
                       ActionBarItem的风格
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a style resource.
             */
		public static final int gdActionBarItemStyle=0x7f01004e;
		public static final int gdActionBarHomeDrawable=0x7f010047;
		public static final int gdActionBarTitleStyle=0x7f01004c;
		public static final int gdActionBarDividerStyle=0x7f01004d;
		/**  Default background for fading out the focused item on the segmented bar. 
                       GDSegmentedBar中聚焦项的默认背景
                       
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdSegmentBackground=0x7f010039;
		/**  Drawable for checkmark on the segmented bar. 
                       GDSegmentedBarh中check的Drawable
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a drawable resource.
             */
		public static final int gdSegmentCheckmark=0x7f01003a;
		/**  Default text color for items in the segmented bar. 
                       GDSegmentedBar中子项的默认文字颜色
                    <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
                    "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
                    "<code>#<i>aarrggbb</i></code>".
             */
		public static final int gdSegmentTextColor=0x7f010037;
		/**  Default text size for items in the segmented bar. 
                       GDSegmentedBar中子项的默认文字大小
                    <p>This is a dimension value.
             */
		public static final int gdSegmentTextSize=0x7f010038;
		/**  Styles for the segmented bar. 
                       SegmentedBar的风格
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a style resource.
             */
		public static final int gdSegmentedBarStyle=0x7f01003b;
		/**  Styles for the segmented host. 
                       SegmentedHost的风格
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
                    <p>This should be a style resource.
             */
		public static final int gdSegmentedHostStyle=0x7f01003c;
		public static final int mfeTitleBarBackground=0x7f01004f;
		/**
             <p>This is a dimension value.
             */
		public static final int mfeTitleBarPaddingBottom=0x7f010053;
		/**
             <p>This is a dimension value.
             */
		public static final int mfeTitleBarPaddingLeft=0x7f010050;
		/**
             <p>This is a dimension value.
             */
		public static final int mfeTitleBarPaddingRight=0x7f010051;
		/**
             <p>This is a dimension value.
             */
		public static final int mfeTitleBarPaddingTop=0x7f010052;
		public static final int gdTabIndicatorBackground=0x7f010056;
		public static final int gdTabIndicatorHeight=0x7f010054;
		public static final int gdTabIndicatorStyle=0x7f010057;
		public static final int gdTabIndicatorTextAppearance=0x7f010055;
		public static final int gdQuickActionBarStyle=0x7f010058;
		public static final int gdQuickActionBarItemStyle=0x7f010059;
		public static final int gdQuickActionGridStyle=0x7f01005a;
		public static final int gdQuickActionGridItemStyle=0x7f01005b;
		public static final int gdPageIndicatorStyle=0x7f01005c;
		public static final int line_main_title_Style=0x7f01005d;
		public static final int line_1_Style=0x7f01005e;
		public static final int line_2_Style=0x7f01005f;
		public static final int line_3_Style=0x7f010060;
		public static final int line_4_Style=0x7f010061;
		public static final int line_5_Style=0x7f010062;
		public static final int text_1_1_nameStyle=0x7f010063;
		public static final int text_1_1_valueStyle=0x7f010064;
		public static final int text_1_2_nameStyle=0x7f010065;
		public static final int text_1_2_valueStyle=0x7f010066;
		public static final int text_2_1_nameStyle=0x7f010067;
		public static final int text_2_1_valueStyle=0x7f010068;
		public static final int text_2_2_nameStyle=0x7f010069;
		public static final int text_2_2_valueStyle=0x7f01006a;
		public static final int text_3_1_nameStyle=0x7f01006b;
		public static final int text_3_1_valueStyle=0x7f01006c;
		public static final int text_3_2_nameStyle=0x7f01006d;
		public static final int text_3_2_valueStyle=0x7f01006e;
		public static final int text_4_valueStyle=0x7f01006f;
		public static final int text_5_valueStyle=0x7f010070;
		public static final int enabled=0x7f010071;
		public static final int text=0x7f010072;
		public static final int isInProgress=0x7f010073;
		public static final int subtitle=0x7f010075;
		public static final int subtext=0x7f010076;
		public static final int thumbnail=0x7f010077;
		public static final int thumbnailURL=0x7f010078;
		public static final int dividerDrawable=0x7f010079;
		public static final int dividerWidth=0x7f01007a;
		public static final int segmentedBar=0x7f01007b;
		public static final int segmentedContentView=0x7f01007c;
		public static final int title=0x7f01007d;
		public static final int type=0x7f01007e;
		public static final int homeDrawable=0x7f01007f;
		public static final int itemsMargin=0x7f010081;
		public static final int maxItems=0x7f010080;
		public static final int titleText=0x7f010082;
		public static final int leftIconDrawable=0x7f010083;
		public static final int rightIconDrawable=0x7f010084;
		public static final int drawable=0x7f010074;
		/**  Total number of dots to display 
                       总共显示的点的数目
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             */
		public static final int dotCount=0x7f01008b;
		/**  Default drawable to show as the active dot 
                       默认显示为点的drawable
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             */
		public static final int activeDot=0x7f01008c;
		/**  Default drawable to show as the indicators 
                       作为指示器的点drawable
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             */
		public static final int dotDrawable=0x7f01008d;
		/**  Default spacing between dots 
                       点之间的间距
                    <p>This is a dimension value.
             */
		public static final int dotSpacing=0x7f01008e;
		/**  Where to draw this view inside its container 
                       view在容器中的位置
                    <p>Must be one or more (separated by '|') of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>top</code></td><td>0x30</td><td></td></tr>
<tr><td><code>bottom</code></td><td>0x50</td><td></td></tr>
<tr><td><code>left</code></td><td>0x03</td><td></td></tr>
<tr><td><code>right</code></td><td>0x05</td><td></td></tr>
<tr><td><code>center_vertical</code></td><td>0x10</td><td></td></tr>
<tr><td><code>fill_vertical</code></td><td>0x70</td><td></td></tr>
<tr><td><code>center_horizontal</code></td><td>0x01</td><td></td></tr>
<tr><td><code>fill_horizontal</code></td><td>0x07</td><td></td></tr>
<tr><td><code>center</code></td><td>0x11</td><td></td></tr>
<tr><td><code>fill</code></td><td>0x77</td><td></td></tr>
<tr><td><code>clip_vertical</code></td><td>0x80</td><td></td></tr>
<tr><td><code>clip_horizontal</code></td><td>0x08</td><td></td></tr>
<tr><td><code>start</code></td><td>0x00800003</td><td></td></tr>
<tr><td><code>end</code></td><td>0x00800005</td><td></td></tr>
</table>
             */
		public static final int gravity=0x7f01008f;
		/**  Dot type 
                       Dot类型
                    <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>dot</code></td><td>0</td><td></td></tr>
<tr><td><code>fancy</code></td><td>1</td><td></td></tr>
</table>
             */
		public static final int dotType=0x7f010090;
		/**  Default drawable, appears before image is loaded.                         For better user experience this image should be similar in appearance                         to your remote drawable
                       在图像加载完成前，显示drawable
                       默认的drawable,会在图像还没有加载完成前显示
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             */
		public static final int defaultSrc=0x7f010085;
		/**  url 
                       图像的URL
                    <p>May be a reference to another resource, in the form
                    "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
                    form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
             */
		public static final int url=0x7f010086;
		/**
                       <p>Must be one or more 
                    (separated by '|') of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th></tr>
<tr><td><code>ldpi</code></td><td>0x1</td></tr>
<tr><td><code>mdpi</code></td><td>0x2</td></tr>
<tr><td><code>hdpi</code></td><td>0x4</td></tr>
<tr><td><code>xhdpi</code></td><td>0x8</td></tr>
</table>
             */
		public static final int inDensity=0x7f010087;
		/** 
                  The drawable used to represent the drawable for the view.
            
             */
		public static final int mfedefaultSrc=0x7f010088;
		/** 
                  url.
            
             */
		public static final int mfeurl=0x7f010089;
		/**  
                       <p>Must be one or more (separated by '|') of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th></tr>
<tr><td><code>ldpi</code></td><td>0x0001</td></tr>
<tr><td><code>mdpi</code></td><td>0x0002</td></tr>
<tr><td><code>hdpi</code></td><td>0x0004</td></tr>
<tr><td><code>xhdpi</code></td><td>0x0008</td></tr>
</table>
             */
		public static final int mfeinDensity=0x7f01008a;
	}
	public static final class color {
		public static final int actionbar_background_end=0x7f080007;
		public static final int actionbar_background_start=0x7f080006;
		public static final int darkBlack=0x7f080002;
		public static final int defaultFileItemStateBg=0x7f08000d;
		public static final int emptyViewTextColor=0x7f080019;
		public static final int fileItemNotPlayingBg=0x7f080017;
		public static final int fileItemPlayingBg=0x7f080013;
		public static final int fileItemPlayingFailedBg=0x7f080014;
		public static final int fileItemPlayingPausedBg=0x7f080015;
		public static final int fileItemPlayingStoppedBg=0x7f080016;
		public static final int fileItemStateDownloadedBg=0x7f08000e;
		public static final int fileItemStateDownloadingBg=0x7f08000f;
		public static final int fileItemStatePlayingDownloadedBg=0x7f080010;
		public static final int fileItemStatePlayingDownloadingBg=0x7f080012;
		public static final int fileItemStatePlayingOnlineBg=0x7f080011;
		public static final int fileItemTextColorPlaying=0x7f08000c;
		public static final int gd_action_bar_divider_tint=0x7f080001;
		public static final int gd_action_bar_tint=0x7f080000;
		public static final int genericLightTextColor=0x7f080009;
		public static final int genericNotAvailableTextColor=0x7f08000b;
		public static final int genericRedTextColor=0x7f08000a;
		public static final int genericTextColor=0x7f080008;
		public static final int lightBlack=0x7f080003;
		public static final int mfeTingshu_blue1=0x7f080005;
		public static final int searchKeywordColor1=0x7f08001a;
		public static final int searchKeywordColor2=0x7f08001b;
		public static final int searchKeywordColor3=0x7f08001c;
		public static final int searchKeywordColor4=0x7f08001d;
		public static final int specialLight=0x7f080004;
		public static final int transparentDark=0x7f080018;
	}
	public static final class dimen {
		public static final int emptyListViewTextSize=0x7f09001b;
		/**  Lateral height constraint for file item 
                文件项的高度
            
             */
		public static final int fileItemHeight=0x7f090017;
		/**  File item item text len 
                filer中的item项的长度
            
             */
		public static final int fileItemItemTextLen=0x7f090015;
		/**  File item item text size 
                filer中的item项的文字大小
            
             */
		public static final int fileItemItemTextSize=0x7f090016;
		/**  File item text size 
                filer中的item项的文字大小
            
             */
		public static final int fileItemStateTextSize=0x7f090014;
		/**  Lateral height constraint for content view 
                action bar的高度
            
             */
		public static final int gd_action_bar_height=0x7f090011;
		/**  Arrow offset for ActionBar arrows 
                ActionBar中箭头的偏移量
            
             */
		public static final int gd_arrow_offset=0x7f090012;
		public static final int gd_drawable_height=0x7f09000c;
		/**  Margin for drawable 
                 drawable的边距 (top & bottom)
            
             */
		public static final int gd_drawable_margin=0x7f09000d;
		public static final int gd_drawable_width=0x7f09000b;
		/**  Lateral height constraint for item view 
                 item view 高度的一半
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_half_height=0x7f090003;
		/**  Lateral height constraint for item view 
                 item view 的高度
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_height=0x7f090002;
		/**  Padding for bottom edge in item view 
                 Item view 的底部边距
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_padding_bottom=0x7f090007;
		/**  Padding for left edge in item view 
                 Item view 左边的边距
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_padding_left=0x7f090004;
		/**  Padding for right edge in item view 
                 Item view 右边的边距
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_padding_right=0x7f090005;
		/**  Padding for top edge in item view 
                 Item view中top的边距
            
                    <p>This is a dimension value.
             */
		public static final int gd_item_view_padding_top=0x7f090006;
		/**  Progress bar height 
                进度条的高度
            
                    <p>This is a dimension value.
             */
		public static final int gd_progress_bar_height=0x7f09000f;
		/**  Progress bar margin 
                进度条的边距
            
                    <p>This is a dimension value.
             */
		public static final int gd_progress_bar_margin=0x7f090010;
		/**  Progress bar width 
                进度条的宽度
            
                    <p>This is a dimension value.
             */
		public static final int gd_progress_bar_width=0x7f09000e;
		/**  Lateral height constraint for rich separator item view 
                 rich separator默认的高度
            
                    <p>This is a dimension value.
             */
		public static final int gd_rich_separator_item_view_height=0x7f09000a;
		/**  Padding for the left icon in the rich separator item view 
                  rich separator item默认的左边界padding
            
                    <p>This is a dimension value.
             */
		public static final int gd_rich_separator_padding_left=0x7f090009;
		/**  Padding for the right icon in the rich separator item view 
                  rich separator item默认的右边界padding
            
                    <p>This is a dimension value.
             */
		public static final int gd_rich_separator_padding_right=0x7f090008;
		/**  Lateral height constraint for separator item view 
                  分隔符item的默认高度
            
                    <p>This is a dimension value.
             */
		public static final int gd_separator_item_view_height=0x7f090000;
		/**  Padding for left edge in separator item view 
                  分隔符item的默认左边的内边界
            
                    <p>This is a dimension value.
             */
		public static final int gd_separator_item_view_padding_left=0x7f090001;
		/**  Text size for smallest TextView 
                最小的TextView的文字大小
            
             */
		public static final int gd_textsize_smallest=0x7f090013;
		/**  文字大小：大*/
		public static final int text_size_large=0x7f09001a;
		/**  文字大小：中*/
		public static final int text_size_medium=0x7f090019;
		/**  文字大小：小*/
		public static final int text_size_small=0x7f090018;
	}
	public static final class drawable {
		public static final int action_bar_background=0x7f020000;
		public static final int action_bar_bg=0x7f020001;
		public static final int action_bar_divider=0x7f020002;
		public static final int actionbar_bg=0x7f020003;
		public static final int additionactionicon=0x7f020004;
		public static final int additionactionicon_normal=0x7f020005;
		public static final int additionactionicon_pressed=0x7f020006;
		public static final int appface=0x7f020007;
		public static final int appicon=0x7f020008;
		public static final int appicon2=0x7f020009;
		public static final int baijiajiangtan_new=0x7f02000a;
		public static final int bluebutton=0x7f02000b;
		public static final int book_frame2=0x7f02000c;
		public static final int book_name_button=0x7f02000d;
		public static final int book_name_button_pressed=0x7f02000e;
		public static final int book_name_button_xmlbg=0x7f02000f;
		public static final int bookface_loading=0x7f020010;
		public static final int bookmark_button=0x7f020011;
		public static final int bookmark_button_pressed=0x7f020012;
		public static final int bookmark_buttonxml=0x7f020013;
		public static final int bookmarkone=0x7f020014;
		public static final int bookmarksign=0x7f020015;
		public static final int bookshelf_layer_center=0x7f020016;
		public static final int bookshelf_layer_center2=0x7f020017;
		public static final int bookshelf_layer_center_new=0x7f020018;
		public static final int bookshelf_layer_center_new_pressed=0x7f020019;
		public static final int bookshelf_layer_center_new_xml=0x7f02001a;
		public static final int bookshelf_layer_left=0x7f02001b;
		public static final int bookshelf_layer_right=0x7f02001c;
		public static final int bookshelf_shadow=0x7f02001d;
		public static final int button_bg2=0x7f02001e;
		public static final int c_48=0x7f02001f;
		public static final int canceldownloadall=0x7f020020;
		public static final int child_divider=0x7f020021;
		public static final int cloudbook4=0x7f020022;
		public static final int cloudbook5=0x7f020023;
		public static final int comment_list_item_admin_bg=0x7f020024;
		public static final int comment_list_item_admin_bg_normal=0x7f020025;
		public static final int comment_list_item_admin_bg_pressed=0x7f020026;
		public static final int comment_list_item_bg=0x7f020027;
		public static final int comment_list_item_bg_normal=0x7f020028;
		public static final int comment_list_item_bg_pressed=0x7f020029;
		public static final int comment_list_item_bg_transparent=0x7f02002a;
		public static final int comment_list_item_bg_white=0x7f02002b;
		public static final int common_bgxml=0x7f02002c;
		public static final int commonbuttonbgxml=0x7f02002d;
		public static final int commonlightgraybg=0x7f02002e;
		public static final int commonlistitembg=0x7f02002f;
		public static final int commonwhitebg=0x7f020030;
		public static final int cpp_48=0x7f020031;
		public static final int currentplaybuttonbgxml=0x7f020032;
		public static final int dashboard_bg=0x7f020033;
		public static final int dashboard_header_bg=0x7f020034;
		public static final int dashboard_icon_bookmark=0x7f020035;
		public static final int dashboard_icon_bookmark_pressed=0x7f020036;
		public static final int dashboard_icon_bookmarkxml=0x7f020037;
		public static final int dashboard_icon_downloadlist=0x7f020038;
		public static final int dashboard_icon_downloadlist_pressed=0x7f020039;
		public static final int dashboard_icon_downloadlistxml=0x7f02003a;
		public static final int dashboard_icon_goodsoftware=0x7f02003b;
		public static final int dashboard_icon_goodsoftware_pressed=0x7f02003c;
		public static final int dashboard_icon_goodsoftwarexml=0x7f02003d;
		public static final int dashboard_icon_history=0x7f02003e;
		public static final int dashboard_icon_history_pressed=0x7f02003f;
		public static final int dashboard_icon_historyxml=0x7f020040;
		public static final int dashboard_icon_localstored=0x7f020041;
		public static final int dashboard_icon_localstored_pressed=0x7f020042;
		public static final int dashboard_icon_localstoredxml=0x7f020043;
		public static final int dashboard_shadow=0x7f020044;
		public static final int dashboard_shadow2=0x7f020045;
		public static final int default_custom_dialog_bg=0x7f020046;
		public static final int dialog_inner_bg=0x7f020047;
		public static final int dialog_title_text_bg=0x7f020048;
		public static final int dialogbg=0x7f020049;
		public static final int dodownloadxml=0x7f02004a;
		public static final int download_bg=0x7f02004b;
		public static final int downloadiconpressed=0x7f02004c;
		public static final int downloadiconshadow=0x7f02004d;
		public static final int downloadlist=0x7f02004e;
		public static final int edit_line_bg1=0x7f02004f;
		public static final int edit_line_bg2=0x7f020050;
		public static final int ertongduwu_new=0x7f020051;
		public static final int extend=0x7f020052;
		public static final int fastbackward_normal=0x7f020053;
		public static final int fastbackward_pressed=0x7f020054;
		public static final int fastbackward_xml=0x7f020055;
		public static final int fastforward_normal=0x7f020056;
		public static final int fastforward_pressed=0x7f020057;
		public static final int fastforward_xml=0x7f020058;
		public static final int feedback=0x7f020059;
		public static final int feedback_input_bar_bg=0x7f02005a;
		public static final int feedback_refresh=0x7f02005b;
		public static final int feedback_reply=0x7f02005c;
		public static final int filelist=0x7f02005d;
		public static final int filelist_divider=0x7f02005e;
		public static final int floatlistbg=0x7f02005f;
		public static final int floatlistbg_old=0x7f020060;
		public static final int foldertype_48=0x7f020061;
		public static final int g10_1=0x7f020062;
		public static final int g10_10=0x7f020063;
		public static final int g10_11=0x7f020064;
		public static final int g10_12=0x7f020065;
		public static final int g10_13=0x7f020066;
		public static final int g10_14=0x7f020067;
		public static final int g10_15=0x7f020068;
		public static final int g10_16=0x7f020069;
		public static final int g10_17=0x7f02006a;
		public static final int g10_18=0x7f02006b;
		public static final int g10_19=0x7f02006c;
		public static final int g10_2=0x7f02006d;
		public static final int g10_20=0x7f02006e;
		public static final int g10_21=0x7f02006f;
		public static final int g10_22=0x7f020070;
		public static final int g10_23=0x7f020071;
		public static final int g10_24=0x7f020072;
		public static final int g10_3=0x7f020073;
		public static final int g10_4=0x7f020074;
		public static final int g10_5=0x7f020075;
		public static final int g10_6=0x7f020076;
		public static final int g10_7=0x7f020077;
		public static final int g10_8=0x7f020078;
		public static final int g10_9=0x7f020079;
		public static final int g11_1=0x7f02007a;
		public static final int g11_10=0x7f02007b;
		public static final int g11_11=0x7f02007c;
		public static final int g11_12=0x7f02007d;
		public static final int g11_13=0x7f02007e;
		public static final int g11_14=0x7f02007f;
		public static final int g11_15=0x7f020080;
		public static final int g11_16=0x7f020081;
		public static final int g11_17=0x7f020082;
		public static final int g11_18=0x7f020083;
		public static final int g11_19=0x7f020084;
		public static final int g11_2=0x7f020085;
		public static final int g11_20=0x7f020086;
		public static final int g11_21=0x7f020087;
		public static final int g11_22=0x7f020088;
		public static final int g11_23=0x7f020089;
		public static final int g11_24=0x7f02008a;
		public static final int g11_25=0x7f02008b;
		public static final int g11_26=0x7f02008c;
		public static final int g11_27=0x7f02008d;
		public static final int g11_28=0x7f02008e;
		public static final int g11_29=0x7f02008f;
		public static final int g11_3=0x7f020090;
		public static final int g11_30=0x7f020091;
		public static final int g11_31=0x7f020092;
		public static final int g11_32=0x7f020093;
		public static final int g11_33=0x7f020094;
		public static final int g11_34=0x7f020095;
		public static final int g11_35=0x7f020096;
		public static final int g11_36=0x7f020097;
		public static final int g11_37=0x7f020098;
		public static final int g11_38=0x7f020099;
		public static final int g11_39=0x7f02009a;
		public static final int g11_4=0x7f02009b;
		public static final int g11_40=0x7f02009c;
		public static final int g11_41=0x7f02009d;
		public static final int g11_42=0x7f02009e;
		public static final int g11_43=0x7f02009f;
		public static final int g11_44=0x7f0200a0;
		public static final int g11_45=0x7f0200a1;
		public static final int g11_46=0x7f0200a2;
		public static final int g11_47=0x7f0200a3;
		public static final int g11_48=0x7f0200a4;
		public static final int g11_49=0x7f0200a5;
		public static final int g11_5=0x7f0200a6;
		public static final int g11_50=0x7f0200a7;
		public static final int g11_51=0x7f0200a8;
		public static final int g11_52=0x7f0200a9;
		public static final int g11_53=0x7f0200aa;
		public static final int g11_54=0x7f0200ab;
		public static final int g11_55=0x7f0200ac;
		public static final int g11_56=0x7f0200ad;
		public static final int g11_57=0x7f0200ae;
		public static final int g11_58=0x7f0200af;
		public static final int g11_59=0x7f0200b0;
		public static final int g11_6=0x7f0200b1;
		public static final int g11_60=0x7f0200b2;
		public static final int g11_61=0x7f0200b3;
		public static final int g11_62=0x7f0200b4;
		public static final int g11_63=0x7f0200b5;
		public static final int g11_64=0x7f0200b6;
		public static final int g11_65=0x7f0200b7;
		public static final int g11_66=0x7f0200b8;
		public static final int g11_67=0x7f0200b9;
		public static final int g11_68=0x7f0200ba;
		public static final int g11_69=0x7f0200bb;
		public static final int g11_7=0x7f0200bc;
		public static final int g11_70=0x7f0200bd;
		public static final int g11_8=0x7f0200be;
		public static final int g11_9=0x7f0200bf;
		public static final int g12_1=0x7f0200c0;
		public static final int g12_2=0x7f0200c1;
		public static final int g12_3=0x7f0200c2;
		public static final int g12_4=0x7f0200c3;
		public static final int g12_5=0x7f0200c4;
		public static final int g12_6=0x7f0200c5;
		public static final int g12_7=0x7f0200c6;
		public static final int g1_1=0x7f0200c7;
		public static final int g1_10=0x7f0200c8;
		public static final int g1_2=0x7f0200c9;
		public static final int g1_3=0x7f0200ca;
		public static final int g1_4=0x7f0200cb;
		public static final int g1_5=0x7f0200cc;
		public static final int g1_6=0x7f0200cd;
		public static final int g1_7=0x7f0200ce;
		public static final int g1_8=0x7f0200cf;
		public static final int g1_9=0x7f0200d0;
		public static final int g4_1=0x7f0200d1;
		public static final int g4_10=0x7f0200d2;
		public static final int g4_11=0x7f0200d3;
		public static final int g4_12=0x7f0200d4;
		public static final int g4_2=0x7f0200d5;
		public static final int g4_3=0x7f0200d6;
		public static final int g4_4=0x7f0200d7;
		public static final int g4_5=0x7f0200d8;
		public static final int g4_6=0x7f0200d9;
		public static final int g4_7=0x7f0200da;
		public static final int g4_8=0x7f0200db;
		public static final int g4_9=0x7f0200dc;
		public static final int g6_1=0x7f0200dd;
		public static final int g6_10=0x7f0200de;
		public static final int g6_11=0x7f0200df;
		public static final int g6_12=0x7f0200e0;
		public static final int g6_13=0x7f0200e1;
		public static final int g6_14=0x7f0200e2;
		public static final int g6_15=0x7f0200e3;
		public static final int g6_16=0x7f0200e4;
		public static final int g6_17=0x7f0200e5;
		public static final int g6_18=0x7f0200e6;
		public static final int g6_19=0x7f0200e7;
		public static final int g6_2=0x7f0200e8;
		public static final int g6_20=0x7f0200e9;
		public static final int g6_21=0x7f0200ea;
		public static final int g6_22=0x7f0200eb;
		public static final int g6_23=0x7f0200ec;
		public static final int g6_24=0x7f0200ed;
		public static final int g6_25=0x7f0200ee;
		public static final int g6_3=0x7f0200ef;
		public static final int g6_4=0x7f0200f0;
		public static final int g6_5=0x7f0200f1;
		public static final int g6_6=0x7f0200f2;
		public static final int g6_7=0x7f0200f3;
		public static final int g6_8=0x7f0200f4;
		public static final int g6_9=0x7f0200f5;
		public static final int g7_1=0x7f0200f6;
		public static final int g7_10=0x7f0200f7;
		public static final int g7_11=0x7f0200f8;
		public static final int g7_12=0x7f0200f9;
		public static final int g7_13=0x7f0200fa;
		public static final int g7_14=0x7f0200fb;
		public static final int g7_15=0x7f0200fc;
		public static final int g7_16=0x7f0200fd;
		public static final int g7_17=0x7f0200fe;
		public static final int g7_2=0x7f0200ff;
		public static final int g7_3=0x7f020100;
		public static final int g7_4=0x7f020101;
		public static final int g7_5=0x7f020102;
		public static final int g7_6=0x7f020103;
		public static final int g7_7=0x7f020104;
		public static final int g7_8=0x7f020105;
		public static final int g7_9=0x7f020106;
		public static final int gd_action_bar_add=0x7f020107;
		public static final int gd_action_bar_all_friends=0x7f020108;
		public static final int gd_action_bar_compass=0x7f020109;
		public static final int gd_action_bar_compose=0x7f02010a;
		public static final int gd_action_bar_edit=0x7f02010b;
		public static final int gd_action_bar_export=0x7f02010c;
		public static final int gd_action_bar_eye=0x7f02010d;
		public static final int gd_action_bar_gallery=0x7f02010e;
		public static final int gd_action_bar_group=0x7f02010f;
		public static final int gd_action_bar_help=0x7f020110;
		public static final int gd_action_bar_home=0x7f020111;
		public static final int gd_action_bar_info=0x7f020112;
		public static final int gd_action_bar_item=0x7f020113;
		public static final int gd_action_bar_item_focused=0x7f020114;
		public static final int gd_action_bar_item_pressed=0x7f020115;
		public static final int gd_action_bar_list=0x7f020116;
		public static final int gd_action_bar_locate=0x7f020117;
		public static final int gd_action_bar_locate_myself=0x7f020118;
		public static final int gd_action_bar_mail=0x7f020119;
		public static final int gd_action_bar_refresh=0x7f02011a;
		public static final int gd_action_bar_search=0x7f02011b;
		public static final int gd_action_bar_settings=0x7f02011c;
		public static final int gd_action_bar_share=0x7f02011d;
		public static final int gd_action_bar_slideshow=0x7f02011e;
		public static final int gd_action_bar_sort_alpha=0x7f02011f;
		public static final int gd_action_bar_sort_by_size=0x7f020120;
		public static final int gd_action_bar_star=0x7f020121;
		public static final int gd_action_bar_take_photo=0x7f020122;
		public static final int gd_action_bar_talk=0x7f020123;
		public static final int gd_action_bar_trashcan=0x7f020124;
		public static final int gd_default_expand_down=0x7f020125;
		public static final int gd_default_expand_down2=0x7f020126;
		public static final int gd_default_extend_sign=0x7f020127;
		public static final int gd_default_function_button=0x7f020128;
		public static final int gd_default_rich_separator_left_icon=0x7f020129;
		public static final int gd_default_roll_up=0x7f02012a;
		public static final int gd_default_roll_up2=0x7f02012b;
		public static final int gd_page_indicator_dot=0x7f02012c;
		public static final int gd_page_indicator_dot_focused=0x7f02012d;
		public static final int gd_page_indicator_dot_normal=0x7f02012e;
		public static final int gd_page_indicator_dot_normal_focused=0x7f02012f;
		public static final int gd_page_indicator_dot_normal_normal=0x7f020130;
		public static final int gd_page_indicator_dot_normal_pressed=0x7f020131;
		public static final int gd_page_indicator_dot_pressed=0x7f020132;
		public static final int gd_page_indicator_dot_selected=0x7f020133;
		public static final int gd_page_indicator_dot_selected_focused=0x7f020134;
		public static final int gd_page_indicator_dot_selected_normal=0x7f020135;
		public static final int gd_page_indicator_dot_selected_pressed=0x7f020136;
		public static final int gd_quick_action_arrow_up=0x7f020137;
		public static final int gd_quick_action_bar_arrow_down=0x7f020138;
		public static final int gd_quick_action_bar_background=0x7f020139;
		public static final int gd_quick_action_bar_bottom_frame=0x7f02013a;
		public static final int gd_quick_action_bar_grip_left=0x7f02013b;
		public static final int gd_quick_action_bar_grip_right=0x7f02013c;
		public static final int gd_quick_action_bar_item=0x7f02013d;
		public static final int gd_quick_action_bar_item_normal=0x7f02013e;
		public static final int gd_quick_action_bar_item_pressed=0x7f02013f;
		public static final int gd_quick_action_bar_item_selected=0x7f020140;
		public static final int gd_quick_action_grid_arrow_down=0x7f020141;
		public static final int gd_quick_action_grid_bg=0x7f020142;
		public static final int gd_quick_action_grid_bottom_frame=0x7f020143;
		public static final int gd_quick_action_grid_selector=0x7f020144;
		public static final int gd_quick_action_grid_selector_focused=0x7f020145;
		public static final int gd_quick_action_grid_selector_pressed=0x7f020146;
		public static final int gd_quick_action_top_frame=0x7f020147;
		public static final int gd_rich_separator_default_bg=0x7f020148;
		public static final int gd_segment_checkmark=0x7f020149;
		public static final int gd_segment_checkmark_off=0x7f02014a;
		public static final int gd_segment_checkmark_on=0x7f02014b;
		public static final int gd_segment_divider=0x7f02014c;
		public static final int gd_segment_label=0x7f02014d;
		public static final int gd_segment_label_focused=0x7f02014e;
		public static final int gd_segment_label_normal=0x7f02014f;
		public static final int gd_segment_label_pressed=0x7f020150;
		public static final int gd_shadow_bottom=0x7f020151;
		public static final int gd_shadow_top=0x7f020152;
		public static final int gd_tab_indicator=0x7f020153;
		public static final int gd_tab_indicator_normal=0x7f020154;
		public static final int gd_tab_indicator_pressed=0x7f020155;
		public static final int gd_tab_indicator_selected=0x7f020156;
		public static final int gd_tab_indicator_unselected=0x7f020157;
		public static final int generic_button_blue_normal=0x7f020158;
		public static final int generic_button_blue_pressed=0x7f020159;
		public static final int generic_button_blue_xml=0x7f02015a;
		public static final int generic_button_brown_normal=0x7f02015b;
		public static final int generic_button_brown_pressed=0x7f02015c;
		public static final int generic_button_brown_xml=0x7f02015d;
		public static final int generic_button_light_gray_normal=0x7f02015e;
		public static final int generic_button_light_gray_pressed=0x7f02015f;
		public static final int generic_button_light_gray_xml=0x7f020160;
		public static final int groupindicator=0x7f020161;
		public static final int grouplistitembg=0x7f020162;
		public static final int h_48=0x7f020163;
		public static final int halftransparentbgxml=0x7f020164;
		public static final int historysign=0x7f020165;
		public static final int homeicon=0x7f020166;
		public static final int html_48=0x7f020167;
		public static final int icon=0x7f020168;
		public static final int icon3=0x7f020169;
		public static final int init_loading_icon1=0x7f02016a;
		public static final int init_loading_icon2=0x7f02016b;
		public static final int init_loading_icon3=0x7f02016c;
		public static final int init_loading_icon4=0x7f02016d;
		public static final int item_select_list_divider=0x7f02016e;
		public static final int java_48=0x7f02016f;
		public static final int line_shadow=0x7f020170;
		public static final int linebottom=0x7f020171;
		public static final int linetop=0x7f020172;
		public static final int listbg=0x7f020173;
		public static final int listitembg=0x7f020174;
		public static final int listitempressedbrownbg=0x7f020175;
		public static final int listlayout_bg_tile=0x7f020176;
		public static final int loading_animation=0x7f020177;
		public static final int log_48=0x7f020178;
		public static final int menu_icon_about=0x7f020179;
		public static final int menu_icon_exit=0x7f02017a;
		public static final int menu_icon_feedback=0x7f02017b;
		public static final int menu_icon_feedback1=0x7f02017c;
		public static final int menu_icon_find_user=0x7f02017d;
		public static final int menu_icon_help=0x7f02017e;
		public static final int menu_icon_info=0x7f02017f;
		public static final int menu_icon_setting=0x7f020180;
		public static final int menu_icon_softwarelist=0x7f020181;
		public static final int menu_icon_update=0x7f020182;
		public static final int menu_icon_user_info_setting=0x7f020183;
		public static final int mfe_bottom_frame=0x7f020184;
		public static final int mfe_common_bgxml=0x7f020185;
		public static final int mfe_commonlightgraybg=0x7f020186;
		public static final int mfe_middle_frame=0x7f020187;
		public static final int mfe_navigate_center_bg=0x7f020188;
		public static final int mfe_navigate_left_bg=0x7f020189;
		public static final int mfe_navigate_right_bg=0x7f02018a;
		public static final int mfe_quick_action_bar_arrow_down=0x7f02018b;
		public static final int mfe_quick_action_bar_arrow_up=0x7f02018c;
		public static final int mfe_quick_action_grid_bg=0x7f02018d;
		public static final int mfe_top_frame=0x7f02018e;
		public static final int multi_line_editview_bg=0x7f02018f;
		public static final int navigate_center=0x7f020190;
		public static final int navigate_center_pressed=0x7f020191;
		public static final int navigate_left=0x7f020192;
		public static final int navigate_left_pressed=0x7f020193;
		public static final int navigate_right=0x7f020194;
		public static final int navigate_right_pressed=0x7f020195;
		public static final int new_feedback_button=0x7f020196;
		public static final int nickname_bg=0x7f020197;
		public static final int notif_download=0x7f020198;
		public static final int notif_info=0x7f020199;
		public static final int notif_newbook=0x7f02019a;
		public static final int notif_paused=0x7f02019b;
		public static final int notif_playing=0x7f02019c;
		public static final int notif_playing_failed=0x7f02019d;
		public static final int notif_stoped=0x7f02019e;
		public static final int oneclickcontinuebgxml=0x7f02019f;
		public static final int opensoftwarebutton_normal=0x7f0201a0;
		public static final int opensoftwarebutton_pressed=0x7f0201a1;
		public static final int opensoftwarelistbuttonxml=0x7f0201a2;
		public static final int operation_icon=0x7f0201a3;
		public static final int other_48=0x7f0201a4;
		public static final int pausedownloadall=0x7f0201a5;
		public static final int pausedownloadandexit=0x7f0201a6;
		public static final int php_48=0x7f0201a7;
		public static final int pingshuquyi_new=0x7f0201a8;
		public static final int play=0x7f0201a9;
		public static final int playingbutton_pause_animation=0x7f0201aa;
		public static final int playingbutton_pause_focus=0x7f0201ab;
		public static final int playingbutton_pause_plain=0x7f0201ac;
		public static final int playingbutton_pause_pressed=0x7f0201ad;
		public static final int playingbutton_pause_xml=0x7f0201ae;
		public static final int playingbutton_play_focus=0x7f0201af;
		public static final int playingbutton_play_plain=0x7f0201b0;
		public static final int playingbutton_play_pressed=0x7f0201b1;
		public static final int playingbutton_play_xml=0x7f0201b2;
		public static final int playingbutton_stop_focus=0x7f0201b3;
		public static final int playingbutton_stop_plain=0x7f0201b4;
		public static final int playingbutton_stop_pressed=0x7f0201b5;
		public static final int playingbutton_stop_xml=0x7f0201b6;
		public static final int playingbutton_time_animation=0x7f0201b7;
		public static final int playingbutton_time_focus=0x7f0201b8;
		public static final int playingbutton_time_plain=0x7f0201b9;
		public static final int png_48=0x7f0201ba;
		public static final int popup_bg=0x7f0201bb;
		public static final int popup_bg_top=0x7f0201bc;
		public static final int pushwoodbgxml=0x7f0201bd;
		public static final int qita_new=0x7f0201be;
		public static final int ranking_category_select_button=0x7f0201bf;
		public static final int ranking_category_select_button_bg=0x7f0201c0;
		public static final int ranking_category_select_button_pressed=0x7f0201c1;
		public static final int ranking_focus_button=0x7f0201c2;
		public static final int ranking_no_focus_button=0x7f0201c3;
		public static final int rateme_button=0x7f0201c4;
		public static final int rateme_button_pressed=0x7f0201c5;
		public static final int ratemebuttonxml=0x7f0201c6;
		public static final int remove_local_stored_bt=0x7f0201c7;
		public static final int remove_local_stored_bt_pressed=0x7f0201c8;
		public static final int remove_local_stored_btxml=0x7f0201c9;
		public static final int removealldownload=0x7f0201ca;
		public static final int removebookmarkall=0x7f0201cb;
		public static final int removebookmarkone=0x7f0201cc;
		public static final int removehistoryall=0x7f0201cd;
		public static final int removehistoryone=0x7f0201ce;
		public static final int removelocal=0x7f0201cf;
		public static final int repeat_one_normal=0x7f0201d0;
		public static final int repeat_one_pressed=0x7f0201d1;
		public static final int search_icon=0x7f0201d2;
		public static final int sectionlist_button=0x7f0201d3;
		public static final int sectionlist_button_pressed=0x7f0201d4;
		public static final int sectionlist_buttonxml=0x7f0201d5;
		public static final int seekbar_background=0x7f0201d6;
		public static final int seekbar_bg=0x7f0201d7;
		public static final int seekbar_handler=0x7f0201d8;
		public static final int seekbar_handler_pressed=0x7f0201d9;
		public static final int seekbar_img=0x7f0201da;
		public static final int seekbar_progress=0x7f0201db;
		public static final int seekbar_secondprogress=0x7f0201dc;
		public static final int seekbar_thumb=0x7f0201dd;
		public static final int select_item_item_bgxml=0x7f0201de;
		public static final int select_item_list_dialog_bg=0x7f0201df;
		public static final int setting_icon=0x7f0201e0;
		public static final int sh_48=0x7f0201e1;
		public static final int shelf_bg=0x7f0201e2;
		public static final int shelf_bg_landscape=0x7f0201e3;
		public static final int shelf_bg_landscape2=0x7f0201e4;
		public static final int single_line_editview_bg=0x7f0201e5;
		public static final int skipto_button_normal=0x7f0201e6;
		public static final int skipto_button_pressed=0x7f0201e7;
		public static final int skipto_buttonxml=0x7f0201e8;
		public static final int startdownloadall=0x7f0201e9;
		public static final int statedownloaded=0x7f0201ea;
		public static final int statedownloaded_normal=0x7f0201eb;
		public static final int statedownloaded_pressed=0x7f0201ec;
		public static final int statedownloadfailed=0x7f0201ed;
		public static final int statedownloadfailed_normal=0x7f0201ee;
		public static final int statedownloadfailed_pressed=0x7f0201ef;
		public static final int statedownloading=0x7f0201f0;
		public static final int statedownloading_normal=0x7f0201f1;
		public static final int statedownloading_pressed=0x7f0201f2;
		public static final int stateonline=0x7f0201f3;
		public static final int stateonline_normal=0x7f0201f4;
		public static final int stateonline_pressed=0x7f0201f5;
		public static final int subcategory_list_bg=0x7f0201f6;
		public static final int subcategory_list_body=0x7f0201f7;
		public static final int subcategory_list_title=0x7f0201f8;
		public static final int system_init_loading_animation=0x7f0201f9;
		public static final int tag_loading_1=0x7f0201fa;
		public static final int tag_loading_2=0x7f0201fb;
		public static final int tag_loading_3=0x7f0201fc;
		public static final int tag_loading_4=0x7f0201fd;
		public static final int tag_loading_5=0x7f0201fe;
		public static final int tag_loading_6=0x7f0201ff;
		public static final int tag_loading_7=0x7f020200;
		public static final int tag_loading_8=0x7f020201;
		public static final int timeedit_bg=0x7f020202;
		public static final int topic_list_item_normal_bgxml=0x7f020203;
		public static final int topic_list_item_pressed_bgxml=0x7f020204;
		public static final int topiclistitembg=0x7f020205;
		public static final int topicnavigatebarbgcolornormal=0x7f020206;
		public static final int topicnavigatebarbgcolornormalxml=0x7f020207;
		public static final int topicnavigatebarbgcolorpressed=0x7f020208;
		public static final int topicnavigatebarbgcolorpressedxml=0x7f020209;
		public static final int topicnavigatebarbgxml=0x7f02020a;
		public static final int topsearchkeywordbg=0x7f02020b;
		public static final int transparent=0x7f02020c;
		public static final int transparent48=0x7f02020d;
		public static final int transparentbgxml=0x7f02020e;
		public static final int transparentsmalltextbuttonbg=0x7f02020f;
		public static final int transparentsmalltextbuttonbg_pressed=0x7f020210;
		public static final int transparenttextbuttonbg=0x7f020211;
		public static final int transparenttextbuttonbg_pressed=0x7f020212;
		public static final int txt_48=0x7f020213;
		public static final int unknown_type_48=0x7f020214;
		public static final int up_level_folder=0x7f020215;
		public static final int uparrowicon=0x7f020216;
		public static final int user_info_setting_block1_bg=0x7f020217;
		public static final int user_info_setting_block2_bg=0x7f020218;
		public static final int user_info_setting_block3_bg=0x7f020219;
		public static final int user_info_setting_line_bg=0x7f02021a;
		public static final int weitiao_button_normal=0x7f02021b;
		public static final int weitiao_button_pressed=0x7f02021c;
		public static final int weitiao_buttonxml=0x7f02021d;
		public static final int xiangsheng_new=0x7f02021e;
		public static final int xiaoshuo_new=0x7f02021f;
		public static final int xml_48=0x7f020220;
	}
	public static final class id {
		public static final int AdAdLinearLayout=0x7f07001d;
		public static final int SecondaryProgress=0x01010000;
		public static final int about_content1=0x7f070019;
		public static final int about_content2=0x7f07001b;
		public static final int about_content_title=0x7f070018;
		public static final int adLayer=0x7f0700c5;
		public static final int appfacelayout=0x7f07001e;
		public static final int body_layout_1=0x7f07007c;
		public static final int body_layout_2=0x7f07008a;
		public static final int body_layout_3=0x7f07008c;
		public static final int bookcommentbodylayout=0x7f0700c2;
		public static final int bookcommentfacelayout=0x7f0700c3;
		public static final int bookshelf_layer_centerview=0x7f070031;
		public static final int booktopbar=0x7f0700b2;
		public static final int bottom=0x7f070008;
		public static final int buttonpause=0x7f070058;
		public static final int buttonremove=0x7f070059;
		public static final int cancelbutton=0x7f070044;
		public static final int categoryLayout=0x7f070033;
		public static final int category_btn_baijiajiangtan=0x7f070036;
		public static final int category_btn_baijiajiangtan_text=0x7f070037;
		public static final int category_btn_ertongduwu=0x7f07003c;
		public static final int category_btn_ertongduwu_text=0x7f07003d;
		public static final int category_btn_pingshuquyi=0x7f070038;
		public static final int category_btn_pingshuquyi_text=0x7f070039;
		public static final int category_btn_qita=0x7f07003e;
		public static final int category_btn_qita_text=0x7f07003f;
		public static final int category_btn_xiangsheng=0x7f07003a;
		public static final int category_btn_xiangsheng_text=0x7f07003b;
		public static final int category_btn_xiaoshuo=0x7f070034;
		public static final int category_btn_xiaoshuo_text=0x7f070035;
		public static final int center=0x7f07000d;
		public static final int center_horizontal=0x7f07000c;
		public static final int center_vertical=0x7f07000b;
		public static final int checkdownloading=0x7f07005b;
		public static final int checkplaying=0x7f07005a;
		public static final int chosecategorydialoglist=0x7f070042;
		public static final int comment_content=0x7f070043;
		public static final int content=0x7f070048;
		public static final int contentlist=0x7f070099;
		public static final int controlLayer=0x7f07005c;
		public static final int copyright_text=0x7f070020;
		public static final int curposition=0x7f07005e;
		public static final int customDialogButtonLayer=0x7f07004a;
		public static final int dashboard=0x7f070001;
		public static final int dashboardLayout=0x7f07002b;
		public static final int dashboard_btn_bookmark=0x7f07002d;
		public static final int dashboard_btn_downloadlist=0x7f07002f;
		public static final int dashboard_btn_goodsoftware=0x7f070030;
		public static final int dashboard_btn_history=0x7f07002c;
		public static final int dashboard_btn_localstored=0x7f07002e;
		public static final int dialog_title_layout=0x7f070046;
		public static final int dlg_line1=0x7f07004e;
		public static final int dlg_line2=0x7f07004f;
		public static final int dlg_title_layout=0x7f07004d;
		public static final int dontshowratemedialog=0x7f0700a8;
		public static final int downloadbt=0x7f0700e6;
		public static final int downloadbtLayer=0x7f0700e5;
		public static final int downloaditemlist=0x7f070051;
		public static final int downloadtitlelayout=0x7f070052;
		public static final int empty=0x7f070002;
		public static final int emptyview=0x7f07001c;
		public static final int exit=0x7f0700f1;
		public static final int fastbackward=0x7f0700e9;
		public static final int fastbackward_text=0x7f0700e8;
		public static final int fastforward=0x7f0700ec;
		public static final int fastforward_text=0x7f0700eb;
		public static final int feedback_content=0x7f07009e;
		public static final int fileExpView=0x7f070091;
		public static final int filebodyLayer=0x7f070063;
		public static final int filebodyList=0x7f070064;
		public static final int filetypeview=0x7f07008e;
		public static final int firstshadowline=0x7f070016;
		public static final int firsttime_prompt_text=0x7f070021;
		public static final int fv_lv=0x7f070093;
		public static final int fv_tv=0x7f070092;
		public static final int gd_action_bar=0x7f070012;
		public static final int gd_action_bar_content_view=0x7f070014;
		public static final int gd_action_bar_home_item=0x7f070065;
		public static final int gd_action_bar_host=0x7f070013;
		public static final int gd_action_bar_item=0x7f070067;
		public static final int gd_action_bar_item_progress_bar=0x7f070068;
		public static final int gd_action_bar_title=0x7f070066;
		public static final int gd_description=0x7f070069;
		public static final int gd_drawable=0x7f07006a;
		public static final int gd_extend_sign=0x7f07007b;
		public static final int gd_funtion_but=0x7f070081;
		public static final int gd_lefticon=0x7f070075;
		public static final int gd_progress_bar=0x7f07006c;
		public static final int gd_righticon=0x7f070076;
		public static final int gd_segmented_bar=0x7f070010;
		public static final int gd_segmented_content_view=0x7f070011;
		public static final int gd_separator_text=0x7f070077;
		public static final int gd_subtext=0x7f070078;
		public static final int gd_subtitle=0x7f070079;
		public static final int gd_text=0x7f07006b;
		public static final int gd_thumbnail=0x7f07007a;
		public static final int gdi_arrow_down=0x7f070073;
		public static final int gdi_arrow_up=0x7f07006e;
		public static final int gdi_footer=0x7f070072;
		public static final int gdi_grid=0x7f070074;
		public static final int gdi_header=0x7f07006d;
		public static final int gdi_quick_action_items=0x7f070071;
		public static final int gdi_rack=0x7f070070;
		public static final int gdi_scroll=0x7f07006f;
		public static final int gridview=0x7f0700e0;
		public static final int hdpi=0x7f070005;
		public static final int hotRankingButton=0x7f0700a3;
		public static final int itemText=0x7f0700b0;
		public static final int itemtitle=0x7f070053;
		public static final int itemview_layout=0x7f070097;
		public static final int keywordgridview=0x7f0700ad;
		public static final int ldpi=0x7f070003;
		public static final int left=0x7f070009;
		public static final int listLayout=0x7f070040;
		public static final int listlayer=0x7f070050;
		public static final int loadinganimationbg=0x7f0700c4;
		public static final int mTitle=0x7f07008f;
		public static final int mTitle2=0x7f070090;
		public static final int mainframelayout=0x7f070024;
		public static final int mdpi=0x7f070004;
		public static final int message=0x7f070049;
		public static final int mfe_header_bar_lefticon=0x7f070094;
		public static final int mfe_header_bar_righticon=0x7f070096;
		public static final int mfe_header_bar_title=0x7f070095;
		public static final int mfe_title_bar=0x7f070015;
		public static final int multiple=0x7f07000f;
		public static final int negativeButton=0x7f07004c;
		public static final int normal=0x7f070000;
		public static final int onclickcontinuelayout=0x7f070026;
		public static final int onclickcontinuetext=0x7f070027;
		public static final int onlineuser=0x7f0700bf;
		public static final int onlineusercount=0x7f07009f;
		public static final int openCommentDialogButton=0x7f0700c1;
		public static final int openbut=0x7f0700b1;
		public static final int opencurrenttext=0x7f070029;
		public static final int opensoftwarelistbutton=0x7f0700a0;
		public static final int page_navigate_lastpage=0x7f07009b;
		public static final int page_navigate_lo=0x7f07009a;
		public static final int page_navigate_nextpage=0x7f07009d;
		public static final int page_navigate_pagenum=0x7f07009c;
		public static final int pause=0x7f070061;
		public static final int percenttext=0x7f070057;
		public static final int positiveButton=0x7f07004b;
		public static final int progress_horizontal=0x7f07005d;
		public static final int progressbar=0x7f070056;
		public static final int progresstext=0x7f070055;
		public static final int quickbuttonslayout=0x7f070028;
		public static final int quickpausetext=0x7f07002a;
		public static final int rankingPageNavigateBarContainer=0x7f0700a5;
		public static final int ratemebutton=0x7f07001a;
		public static final int ratemedialogcancelbutton=0x7f0700a9;
		public static final int ratingBar=0x7f0700a7;
		public static final int ratingRankingButton=0x7f0700a2;
		public static final int ratingText=0x7f0700a6;
		public static final int readWhatHeSheIsReadingButton=0x7f0700df;
		public static final int repeatone=0x7f0700e7;
		public static final int right=0x7f07000a;
		public static final int saveInfoButton=0x7f0700e1;
		public static final int scrollViewBody=0x7f070017;
		public static final int searchbutton=0x7f0700ab;
		public static final int searchinput=0x7f0700aa;
		public static final int searchresulttext=0x7f0700ac;
		public static final int selectRankingScopeButton=0x7f0700a4;
		public static final int selectitemtext=0x7f070098;
		public static final int shandow2=0x7f070032;
		public static final int single=0x7f07000e;
		public static final int skipto=0x7f0700ea;
		public static final int softwareupdatedescription=0x7f0700ae;
		public static final int statebt=0x7f0700e4;
		public static final int statebtLayer=0x7f0700e3;
		public static final int statetext=0x7f070054;
		public static final int stop=0x7f07005f;
		public static final int subcategorytitlebar=0x7f070041;
		public static final int submitRateButton=0x7f0700c0;
		public static final int submitbutton=0x7f070045;
		public static final int system_init_dynamic_string=0x7f070023;
		public static final int systeminit_loadinganimationbg=0x7f070022;
		public static final int text_1_1_name=0x7f07007d;
		public static final int text_1_1_value=0x7f07007e;
		public static final int text_1_2_name=0x7f070080;
		public static final int text_1_2_value=0x7f07007f;
		public static final int text_2_1_name=0x7f070082;
		public static final int text_2_1_value=0x7f070083;
		public static final int text_2_2_name=0x7f070085;
		public static final int text_2_2_value=0x7f070084;
		public static final int text_3_1_name=0x7f070086;
		public static final int text_3_1_value=0x7f070087;
		public static final int text_3_2_name=0x7f070089;
		public static final int text_3_2_value=0x7f070088;
		public static final int text_4_value=0x7f07008b;
		public static final int text_5_value=0x7f07008d;
		public static final int time_editor_layout=0x7f0700ed;
		public static final int timeedit_hours=0x7f0700ee;
		public static final int timeedit_minutes=0x7f0700ef;
		public static final int timeedit_seconds=0x7f0700f0;
		public static final int title=0x7f070047;
		public static final int top=0x7f070007;
		public static final int topLayer=0x7f0700af;
		public static final int topbarlayout=0x7f070025;
		public static final int topicCategoryTitle=0x7f0700ba;
		public static final int topicDetailAuthor=0x7f0700b7;
		public static final int topicDetailBookmarkingBut=0x7f0700b4;
		public static final int topicDetailEnterListBut=0x7f0700b5;
		public static final int topicDetailFileCount=0x7f0700b9;
		public static final int topicDetailPic=0x7f0700b3;
		public static final int topicDetailReading=0x7f0700b8;
		public static final int topicDetailSummary=0x7f0700be;
		public static final int topicDetailTitle=0x7f0700b6;
		public static final int topicHotValue=0x7f0700bc;
		public static final int topicRateValue=0x7f0700bd;
		public static final int topicUpdateTime=0x7f0700bb;
		public static final int topic_lastpage=0x7f0700c7;
		public static final int topic_navigate_lo=0x7f0700c6;
		public static final int topic_nextpage=0x7f0700c9;
		public static final int topic_pagenum=0x7f0700c8;
		public static final int totallen=0x7f070062;
		public static final int tsg_version_text=0x7f07001f;
		public static final int updatetimeRankingButton=0x7f0700a1;
		public static final int user_info_detail_private_info_layout=0x7f0700db;
		public static final int user_info_setting_value_age=0x7f0700cf;
		public static final int user_info_setting_value_birthday=0x7f0700cd;
		public static final int user_info_setting_value_city=0x7f0700d3;
		public static final int user_info_setting_value_current_reading=0x7f0700d1;
		public static final int user_info_setting_value_devicetype=0x7f0700d4;
		public static final int user_info_setting_value_email=0x7f0700dc;
		public static final int user_info_setting_value_firsttime=0x7f0700d7;
		public static final int user_info_setting_value_gravatar=0x7f0700cb;
		public static final int user_info_setting_value_id=0x7f0700ca;
		public static final int user_info_setting_value_introduction=0x7f0700d0;
		public static final int user_info_setting_value_laststarttime=0x7f0700d8;
		public static final int user_info_setting_value_nickname=0x7f0700cc;
		public static final int user_info_setting_value_os=0x7f0700d5;
		public static final int user_info_setting_value_phone=0x7f0700de;
		public static final int user_info_setting_value_profession=0x7f0700d2;
		public static final int user_info_setting_value_qq=0x7f0700dd;
		public static final int user_info_setting_value_sex=0x7f0700ce;
		public static final int user_info_setting_value_starttimes=0x7f0700d9;
		public static final int user_info_setting_value_tingshuversion=0x7f0700d6;
		public static final int user_info_setting_value_totaltime=0x7f0700da;
		public static final int voicefilelistitembody=0x7f0700e2;
		public static final int weitiao=0x7f070060;
		public static final int xhdpi=0x7f070006;
	}
	public static final class layout {
		public static final int about=0x7f030000;
		public static final int bookcomment_loadcommentfailed=0x7f030001;
		public static final int bookcomment_loadmorecomment=0x7f030002;
		public static final int bookcomment_nocomment=0x7f030003;
		public static final int bookmark=0x7f030004;
		public static final int category=0x7f030005;
		public static final int chosecategorydialog=0x7f030006;
		public static final int comment_item_spliter_layout=0x7f030007;
		public static final int commentdialog=0x7f030008;
		public static final int dialog=0x7f030009;
		public static final int dialog_bad=0x7f03000a;
		public static final int download=0x7f03000b;
		public static final int downloaditemview=0x7f03000c;
		public static final int downloaditemview_old=0x7f03000d;
		public static final int exitdialog=0x7f03000e;
		public static final int feedback=0x7f03000f;
		public static final int file=0x7f030010;
		public static final int gd_action_bar_dashboard=0x7f030011;
		public static final int gd_action_bar_empty=0x7f030012;
		public static final int gd_action_bar_item_base=0x7f030013;
		public static final int gd_action_bar_item_loader=0x7f030014;
		public static final int gd_action_bar_normal=0x7f030015;
		public static final int gd_content_dashboard=0x7f030016;
		public static final int gd_content_empty=0x7f030017;
		public static final int gd_content_normal=0x7f030018;
		public static final int gd_description_item_view=0x7f030019;
		public static final int gd_drawable_item_view=0x7f03001a;
		public static final int gd_expandable_list_content_dashboard=0x7f03001b;
		public static final int gd_expandable_list_content_empty=0x7f03001c;
		public static final int gd_expandable_list_content_normal=0x7f03001d;
		public static final int gd_list_content_dashboard=0x7f03001e;
		public static final int gd_list_content_empty=0x7f03001f;
		public static final int gd_list_content_normal=0x7f030020;
		public static final int gd_long_text_item_view=0x7f030021;
		public static final int gd_progress_item_view=0x7f030022;
		public static final int gd_quick_action_bar=0x7f030023;
		public static final int gd_quick_action_bar_item=0x7f030024;
		public static final int gd_quick_action_grid=0x7f030025;
		public static final int gd_quick_action_grid_item=0x7f030026;
		public static final int gd_richseparator_item_view=0x7f030027;
		public static final int gd_segment=0x7f030028;
		public static final int gd_separator_item_view=0x7f030029;
		public static final int gd_subtext_item_view=0x7f03002a;
		public static final int gd_subtitle_item_view=0x7f03002b;
		public static final int gd_tab_content=0x7f03002c;
		public static final int gd_tab_indicator=0x7f03002d;
		public static final int gd_text_item_view=0x7f03002e;
		public static final int gd_thumbnail_item_view=0x7f03002f;
		public static final int gd_thumbnailwithextendsign_item_view=0x7f030030;
		public static final int gd_thumbnailwithfunctionbutton_item_view=0x7f030031;
		public static final int helpcenter=0x7f030032;
		public static final int history=0x7f030033;
		public static final int localstored=0x7f030034;
		public static final int mfe_file_explore_filename_view=0x7f030035;
		public static final int mfe_file_explore_view=0x7f030036;
		public static final int mfe_header_bar=0x7f030037;
		public static final int mfe_item_select_item_view=0x7f030038;
		public static final int mfe_item_select_view=0x7f030039;
		public static final int mfe_item_select_view_above_popup=0x7f03003a;
		public static final int mfe_pagenavigate_bar=0x7f03003b;
		public static final int mfe_title_bar=0x7f03003c;
		public static final int mfe_title_bar_item=0x7f03003d;
		public static final int newfeedbackdialog=0x7f03003e;
		public static final int onlineuserinfo=0x7f03003f;
		public static final int opensoftwarelistdialog=0x7f030040;
		public static final int rankinglist=0x7f030041;
		public static final int ratedialog=0x7f030042;
		public static final int ratemedialog=0x7f030043;
		public static final int searchbook=0x7f030044;
		public static final int softwareupdatedialog=0x7f030045;
		public static final int spinner_textview_1=0x7f030046;
		public static final int spinner_textview_2=0x7f030047;
		public static final int top_search_keyword_item=0x7f030048;
		public static final int topic=0x7f030049;
		public static final int topic_list_item=0x7f03004a;
		public static final int topicdetail=0x7f03004b;
		public static final int topicpagenavigateview=0x7f03004c;
		public static final int user_detail_dialog=0x7f03004d;
		public static final int user_detail_dialog_old=0x7f03004e;
		public static final int usergravatarselectdialog=0x7f03004f;
		public static final int userinfo=0x7f030050;
		public static final int voicefile_list_item=0x7f030051;
		public static final int weitiao_dialog=0x7f030052;
	}
	public static final class menu {
		public static final int menu_player=0x7f0d0000;
	}
	public static final class raw {
		public static final int playingfailedring=0x7f060000;
	}
	public static final class string {
		public static final int about_activity_name=0x7f0a00d2;
		/**  app名称 */
		public static final int app_name=0x7f0a009a;
		public static final int authorTextName=0x7f0a00f3;
		public static final int bookCommentsName=0x7f0a00fc;
		public static final int book_comment_dialog_title=0x7f0a0146;
		public static final int book_comment_failed_content_exceed_limit=0x7f0a0142;
		public static final int book_comment_failed_content_too_few=0x7f0a0141;
		public static final int book_comment_failed_finally=0x7f0a0144;
		public static final int book_comment_failed_nickname_cannot_contain_administrator_name=0x7f0a0140;
		public static final int book_comment_failed_nickname_exceed_limit=0x7f0a013f;
		public static final int book_comment_failed_nickname_too_few=0x7f0a013e;
		public static final int book_comment_get_failed=0x7f0a0145;
		public static final int book_comment_input_hint=0x7f0a0172;
		public static final int book_comment_nickname_text=0x7f0a0149;
		public static final int book_comment_success_info=0x7f0a0143;
		public static final int book_comment_username_text=0x7f0a0147;
		public static final int book_comment_write_at_text=0x7f0a0148;
		public static final int book_details_info_name_complete=0x7f0a0139;
		public static final int book_details_info_name_hot=0x7f0a0137;
		public static final int book_details_info_name_not_complete=0x7f0a013a;
		public static final int book_details_info_name_rate=0x7f0a0136;
		public static final int book_details_info_name_update=0x7f0a0138;
		public static final int book_rating_failed_already=0x7f0a013d;
		public static final int book_rating_failed_network=0x7f0a013c;
		public static final int book_rating_success_info=0x7f0a013b;
		public static final int bookmark_activity_name=0x7f0a00cb;
		public static final int bookmark_delete_all_items_name=0x7f0a00dd;
		public static final int bookmark_delete_one_item_name=0x7f0a00dc;
		public static final int bookmark_one_book=0x7f0a00e1;
		public static final int bookmark_open_chapters_list=0x7f0a00df;
		public static final int bookmark_play_one_items_name=0x7f0a00de;
		public static final int bookmark_topic_details=0x7f0a00e0;
		/**  正在缓冲 */
		public static final int buffering=0x7f0a00a2;
		/**  Button Text: continue listening */
		public static final int button_text_continue_listen=0x7f0a0103;
		public static final int button_text_open_current=0x7f0a0106;
		public static final int button_text_quick_pause=0x7f0a0104;
		public static final int button_text_quick_resume=0x7f0a0105;
		public static final int category_all_categories_title=0x7f0a00b8;
		public static final int category_text_baijiajiangtan=0x7f0a00bb;
		public static final int category_text_baijiajiangtan_show=0x7f0a00b4;
		public static final int category_text_ertongduwu=0x7f0a00bc;
		public static final int category_text_ertongduwu_show=0x7f0a00b5;
		public static final int category_text_pingshuquyi=0x7f0a00ba;
		public static final int category_text_pingshuquyi_show=0x7f0a00b3;
		public static final int category_text_qita=0x7f0a00bd;
		public static final int category_text_qita_show=0x7f0a00b6;
		public static final int category_text_xiangsheng=0x7f0a00be;
		public static final int category_text_xiangsheng_show=0x7f0a00b7;
		public static final int category_text_xiaoshuo=0x7f0a00b9;
		public static final int category_text_xiaoshuo_show=0x7f0a00b2;
		/**  copyright字符串 */
		public static final int copyright_string=0x7f0a0091;
		public static final int dashboard_text_bookmark=0x7f0a00ad;
		public static final int dashboard_text_continue=0x7f0a00ac;
		public static final int dashboard_text_downloadlist=0x7f0a00b0;
		public static final int dashboard_text_goodsoftware=0x7f0a00b1;
		public static final int dashboard_text_history=0x7f0a00af;
		public static final int dashboard_text_localstored=0x7f0a00ae;
		public static final int dialog_delete_all_confirm_msg1=0x7f0a011e;
		public static final int dialog_delete_confirm_msg1=0x7f0a011b;
		public static final int dialog_delete_confirm_msg2=0x7f0a011c;
		public static final int dialog_delete_confirm_title=0x7f0a011a;
		public static final int dialog_delete_localfile_failed=0x7f0a0126;
		public static final int dialog_delete_localfile_nolocalfile=0x7f0a0124;
		public static final int dialog_delete_localfile_success=0x7f0a0125;
		public static final int dialog_delete_notcompleted_confirm_msg1=0x7f0a011d;
		public static final int dialog_delete_notcompleted_confirm_msg2=0x7f0a011f;
		public static final int dialog_local_delete_confirm_msg1=0x7f0a0120;
		public static final int dialog_local_delete_confirm_msg2=0x7f0a0121;
		public static final int dialog_local_delete_prompt_failed=0x7f0a0122;
		public static final int dialog_local_delete_prompt_success=0x7f0a0123;
		public static final int dialog_query_generic_cancel=0x7f0a002b;
		public static final int dialog_query_generic_confirm=0x7f0a002a;
		public static final int dialog_title_apk_download_dialog=0x7f0a012b;
		public static final int downloadErrorInUrlFormat=0x7f0a00ab;
		public static final int downloadTaskAlreadyExists=0x7f0a00a9;
		public static final int download_file_confirm_message=0x7f0a00d4;
		public static final int download_file_confirm_title=0x7f0a00d3;
		public static final int download_menu_cancel_all=0x7f0a00e7;
		public static final int download_menu_cancel_all_and_exit=0x7f0a00e8;
		public static final int download_menu_pause_all=0x7f0a00e5;
		public static final int download_menu_start_all=0x7f0a00e6;
		public static final int downloadlist_activity_name=0x7f0a00c9;
		public static final int empty_list_prompt_bookmark=0x7f0a00e9;
		public static final int empty_list_prompt_download=0x7f0a00eb;
		public static final int empty_list_prompt_history=0x7f0a00ec;
		public static final int empty_list_prompt_localstored=0x7f0a00ea;
		public static final int exit_dialogmessage=0x7f0a010d;
		public static final int exit_dialognegativetext=0x7f0a010f;
		public static final int exit_dialogpositivetext=0x7f0a010e;
		public static final int exit_dialogtitle=0x7f0a010c;
		public static final int exit_stopdownloadingtext=0x7f0a010b;
		public static final int exit_stopplayingtext=0x7f0a010a;
		public static final int extra_name_category=0x7f0a002d;
		public static final int extra_name_onlineuserinfo_category=0x7f0a0033;
		public static final int extra_name_onlineuserinfo_topic=0x7f0a0034;
		public static final int extra_name_showInListFileLocation=0x7f0a0032;
		public static final int extra_name_showInListIndex=0x7f0a0031;
		public static final int extra_name_startFileIndex=0x7f0a002f;
		public static final int extra_name_startFilePosition=0x7f0a0030;
		public static final int extra_name_startwithrefresh=0x7f0a002e;
		public static final int extra_name_topic=0x7f0a002c;
		public static final int fastbackward_text=0x7f0a017b;
		public static final int fastforward_text=0x7f0a017a;
		public static final int fatalErrorMessage=0x7f0a00a3;
		public static final int feedback_failed_content_exceed_limit=0x7f0a0157;
		public static final int feedback_failed_content_too_few=0x7f0a0158;
		public static final int feedback_failed_no_age_or_sex=0x7f0a0159;
		public static final int feedback_failed_submit_failed=0x7f0a015a;
		public static final int feedback_input_hint=0x7f0a0173;
		public static final int feedback_message_welcome=0x7f0a0155;
		public static final int feedback_message_welcome_time=0x7f0a0154;
		public static final int feedback_new_reply_notification_title=0x7f0a015d;
		public static final int feedback_refresh_failed=0x7f0a015b;
		public static final int feedback_system_notification_title=0x7f0a015e;
		public static final int fetchCategoryCfgFailed=0x7f0a00a4;
		public static final int fetchFileCfgFailed=0x7f0a00a6;
		public static final int fetchTopicCfgFailed=0x7f0a00a5;
		public static final int fileCountTextName=0x7f0a00f5;
		public static final int fileentity_bookmark_one_item_name=0x7f0a00e2;
		public static final int fileentity_open_download_list_name=0x7f0a00e3;
		public static final int fileentity_remove_downloaded_file_name=0x7f0a00e4;
		/**  第一次運行時提示 */
		public static final int firsttime_prompt_string=0x7f0a0093;
		public static final int gd_add=0x7f0a000b;
		public static final int gd_all_friends=0x7f0a0017;
		public static final int gd_compass=0x7f0a0010;
		public static final int gd_compose=0x7f0a0003;
		public static final int gd_edit=0x7f0a000a;
		public static final int gd_export=0x7f0a0004;
		public static final int gd_eye=0x7f0a0016;
		public static final int gd_gallery=0x7f0a0019;
		public static final int gd_go_home=0x7f0a0000;
		public static final int gd_group=0x7f0a0018;
		public static final int gd_help=0x7f0a0011;
		public static final int gd_info=0x7f0a0012;
		public static final int gd_list=0x7f0a0014;
		public static final int gd_locate=0x7f0a0009;
		public static final int gd_locate_myself=0x7f0a000f;
		public static final int gd_mail=0x7f0a001b;
		public static final int gd_pick_photo=0x7f0a0008;
		public static final int gd_refresh=0x7f0a0006;
		public static final int gd_search=0x7f0a0001;
		public static final int gd_settings=0x7f0a0013;
		public static final int gd_share=0x7f0a0005;
		public static final int gd_slideshow=0x7f0a001a;
		public static final int gd_sort_alpha=0x7f0a000e;
		public static final int gd_sort_by_size=0x7f0a000d;
		public static final int gd_star=0x7f0a000c;
		public static final int gd_take_photo=0x7f0a0007;
		public static final int gd_talk=0x7f0a0002;
		public static final int gd_trashcan=0x7f0a0015;
		public static final int genericLoadingPrompt=0x7f0a00a1;
		public static final int genericNoContentYet=0x7f0a00fb;
		public static final int genericUnknownName=0x7f0a00fa;
		public static final int generic_age_text=0x7f0a0119;
		public static final int generic_input_hint=0x7f0a0171;
		public static final int generic_sex_text=0x7f0a0118;
		public static final int generic_speak_too_fast=0x7f0a015c;
		public static final int generic_submit_text=0x7f0a0117;
		public static final int help_activity_name=0x7f0a00cf;
		public static final int history_activity_name=0x7f0a00ca;
		public static final int history_delete_all_items_name=0x7f0a00d6;
		public static final int history_delete_one_item_name=0x7f0a00d5;
		public static final int history_item_text_playingdate=0x7f0a00db;
		public static final int history_item_text_progress=0x7f0a00da;
		public static final int history_open_chapters_list=0x7f0a00d8;
		public static final int history_play_one_items_name=0x7f0a00d7;
		public static final int history_topic_details=0x7f0a00d9;
		/**  空闲状态显示字符串 */
		public static final int idlevoicetitle=0x7f0a00a0;
		public static final int inc_string=0x7f0a0092;
		public static final int info_apk_download_failed=0x7f0a012a;
		public static final int info_in_queue_please_wait=0x7f0a0128;
		public static final int info_play_failed_please_retry=0x7f0a0129;
		public static final int info_reach_daily_download_limit=0x7f0a0127;
		public static final int infodialog_ok_button_string=0x7f0a00ff;
		public static final int infodialog_title=0x7f0a00fd;
		public static final int init_loading_prompt_cate_updated_string=0x7f0a0097;
		public static final int init_loading_prompt_cfg_fetched_string=0x7f0a0095;
		public static final int init_loading_prompt_cfg_updated_string=0x7f0a0096;
		public static final int init_loading_prompt_done_string=0x7f0a0099;
		public static final int init_loading_prompt_string=0x7f0a0094;
		public static final int init_loading_prompt_topic_index_updated_string=0x7f0a0098;
		public static final int item_open_continue_last_failed_message=0x7f0a017e;
		public static final int item_open_failed_message=0x7f0a017d;
		public static final int item_open_failed_short_message=0x7f0a017c;
		public static final int localStoredChaptersText=0x7f0a00f1;
		public static final int localStoredTopicNotFoundMessage=0x7f0a00f2;
		public static final int localstored_activity_name=0x7f0a00cc;
		public static final int main_menu_text_about=0x7f0a00c3;
		public static final int main_menu_text_exit=0x7f0a00c6;
		public static final int main_menu_text_feedback=0x7f0a00c0;
		public static final int main_menu_text_help=0x7f0a00bf;
		public static final int main_menu_text_onlineuser=0x7f0a00c7;
		public static final int main_menu_text_setting=0x7f0a00c1;
		public static final int main_menu_text_softwarelist=0x7f0a00c4;
		public static final int main_menu_text_update=0x7f0a00c2;
		public static final int main_menu_text_userinfosetting=0x7f0a00c8;
		public static final int mfe_date_the_day_before_yesterday_text=0x7f0a0029;
		public static final int mfe_date_time_before=0x7f0a001d;
		public static final int mfe_date_time_day=0x7f0a0020;
		public static final int mfe_date_time_day2=0x7f0a0021;
		public static final int mfe_date_time_hour=0x7f0a0022;
		public static final int mfe_date_time_hour2=0x7f0a0023;
		public static final int mfe_date_time_just_now=0x7f0a0024;
		public static final int mfe_date_time_less_than_one_minute=0x7f0a001c;
		public static final int mfe_date_time_minute=0x7f0a0025;
		public static final int mfe_date_time_minute2=0x7f0a0026;
		public static final int mfe_date_time_month=0x7f0a001f;
		public static final int mfe_date_time_year=0x7f0a001e;
		public static final int mfe_date_today_text=0x7f0a0027;
		public static final int mfe_date_yesterday_text=0x7f0a0028;
		public static final int msg_bookmark_failed_nofilelist=0x7f0a0102;
		public static final int msg_bookmark_successfully=0x7f0a0101;
		public static final int msg_no_history_play_from_beginning=0x7f0a0100;
		public static final int new_feedback_dialog_title=0x7f0a0156;
		public static final int newest_topic_notification_title=0x7f0a0170;
		public static final int next=0x7f0a009f;
		public static final int nick_name_administrator=0x7f0a0174;
		public static final int nick_name_administrator_english=0x7f0a0175;
		public static final int online_user_info_activity_name=0x7f0a00d0;
		public static final int online_user_info_count_topic_total_empty_title1=0x7f0a016f;
		public static final int online_user_info_count_topic_total_title1=0x7f0a016d;
		public static final int online_user_info_count_topic_total_title2=0x7f0a016e;
		public static final int online_user_info_count_total_empty_title1=0x7f0a016c;
		public static final int online_user_info_count_total_title1=0x7f0a016b;
		public static final int online_user_info_id_name=0x7f0a015f;
		public static final int online_user_info_logintime_name=0x7f0a0164;
		public static final int online_user_info_nickname_name=0x7f0a0163;
		public static final int online_user_info_readingstatus_busy=0x7f0a0167;
		public static final int online_user_info_readingstatus_idle=0x7f0a0166;
		public static final int online_user_info_readingstatus_name=0x7f0a0165;
		public static final int online_user_info_retrieve_empty_list=0x7f0a0169;
		public static final int online_user_info_retrieve_failed=0x7f0a0168;
		public static final int online_user_info_status_hide=0x7f0a0162;
		public static final int online_user_info_status_name=0x7f0a0160;
		public static final int online_user_info_status_open=0x7f0a0161;
		public static final int online_user_info_topic_can_not_retrieve=0x7f0a016a;
		public static final int opensoftwarelist_dialog_message=0x7f0a00c5;
		public static final int page_navigation_no_last_page_text=0x7f0a014f;
		public static final int page_navigation_no_next_page_text=0x7f0a0150;
		/**  暂停 */
		public static final int pause=0x7f0a009d;
		public static final int pref_key_book_storage_dir=0x7f0a0081;
		public static final int pref_key_bookmark_when_download=0x7f0a0074;
		public static final int pref_key_fastforward_seconds=0x7f0a007c;
		public static final int pref_key_nis_ad_pid_admob=0x7f0a0040;
		public static final int pref_key_nis_ad_pid_domob=0x7f0a003f;
		public static final int pref_key_nis_ad_pid_waps=0x7f0a003e;
		public static final int pref_key_nis_admin_id_set=0x7f0a0056;
		public static final int pref_key_nis_all_sub_cfg_refresh_count=0x7f0a0041;
		public static final int pref_key_nis_bookmark_count_limit=0x7f0a0039;
		public static final int pref_key_nis_cfgDownloadParser=0x7f0a0047;
		public static final int pref_key_nis_comment_interval_seconds=0x7f0a004c;
		public static final int pref_key_nis_daily_download_count_limit=0x7f0a0038;
		public static final int pref_key_nis_daily_download_count_record=0x7f0a0049;
		public static final int pref_key_nis_downloading_task_limit=0x7f0a003b;
		public static final int pref_key_nis_feedback_interval_seconds=0x7f0a004d;
		public static final int pref_key_nis_history_count_limit=0x7f0a003a;
		public static final int pref_key_nis_if_show_ad=0x7f0a0037;
		public static final int pref_key_nis_if_show_push_ad=0x7f0a003d;
		public static final int pref_key_nis_init_local_db_via_file=0x7f0a0050;
		public static final int pref_key_nis_is_first_time_run=0x7f0a006e;
		public static final int pref_key_nis_last_comment_time_record=0x7f0a004e;
		public static final int pref_key_nis_last_feedback_time_record=0x7f0a004f;
		public static final int pref_key_nis_market_list_no_ad=0x7f0a0057;
		public static final int pref_key_nis_market_list_no_ad2=0x7f0a0058;
		public static final int pref_key_nis_picDownloadParser=0x7f0a0048;
		public static final int pref_key_nis_rate_count_limit_per_user=0x7f0a003c;
		public static final int pref_key_nis_rate_me_remind_interval=0x7f0a0051;
		public static final int pref_key_nis_rateme_dialog_last_show_time=0x7f0a0053;
		public static final int pref_key_nis_rateme_dialog_show_interval=0x7f0a0054;
		public static final int pref_key_nis_show_rateme_dialog=0x7f0a0052;
		public static final int pref_key_nis_show_softwarelist=0x7f0a005b;
		public static final int pref_key_nis_staticstics_last_start_time=0x7f0a006c;
		public static final int pref_key_nis_staticstics_start_millis=0x7f0a006a;
		public static final int pref_key_nis_staticstics_start_times=0x7f0a006b;
		public static final int pref_key_nis_staticstics_the_first_start_time=0x7f0a0069;
		public static final int pref_key_nis_staticstics_total_running_seconds=0x7f0a006d;
		public static final int pref_key_nis_stop_downloading_when_exit=0x7f0a004b;
		public static final int pref_key_nis_stop_playing_when_exit=0x7f0a004a;
		public static final int pref_key_nis_tingshu_REST_url_comments=0x7f0a0043;
		public static final int pref_key_nis_tingshu_REST_url_feedbacks=0x7f0a0044;
		public static final int pref_key_nis_tingshu_REST_url_searchKeyword=0x7f0a0046;
		public static final int pref_key_nis_tingshu_REST_url_topics=0x7f0a0042;
		public static final int pref_key_nis_tingshu_REST_url_user_info_and_statistics=0x7f0a0045;
		public static final int pref_key_nis_top_search_keyword_list=0x7f0a0055;
		public static final int pref_key_nis_use_init_hot=0x7f0a005a;
		public static final int pref_key_nis_user_age=0x7f0a005d;
		public static final int pref_key_nis_user_birthday=0x7f0a0060;
		public static final int pref_key_nis_user_city=0x7f0a0065;
		public static final int pref_key_nis_user_device_type=0x7f0a005c;
		public static final int pref_key_nis_user_email=0x7f0a0066;
		public static final int pref_key_nis_user_gravatar_id=0x7f0a0062;
		public static final int pref_key_nis_user_id=0x7f0a0061;
		public static final int pref_key_nis_user_introduction=0x7f0a0063;
		public static final int pref_key_nis_user_nickname=0x7f0a005f;
		public static final int pref_key_nis_user_phone=0x7f0a0068;
		public static final int pref_key_nis_user_profession=0x7f0a0064;
		public static final int pref_key_nis_user_qq=0x7f0a0067;
		public static final int pref_key_nis_user_sex=0x7f0a005e;
		public static final int pref_key_nis_version_list_no_ad2=0x7f0a0059;
		public static final int pref_key_nis_which_ad_to_show=0x7f0a0035;
		public static final int pref_key_nis_which_push_ad_to_show=0x7f0a0036;
		public static final int pref_key_online_status=0x7f0a008d;
		public static final int pref_key_play_time_to_sleep=0x7f0a0078;
		public static final int pref_key_playsound_playfailed=0x7f0a0070;
		public static final int pref_text_book_storage_dir_change_move_desc=0x7f0a0088;
		public static final int pref_text_book_storage_dir_change_move_failed_info=0x7f0a008b;
		public static final int pref_text_book_storage_dir_change_move_success_info=0x7f0a008a;
		public static final int pref_text_book_storage_dir_change_move_waiting=0x7f0a0089;
		public static final int pref_text_book_storage_dir_change_warning=0x7f0a0085;
		public static final int pref_text_book_storage_dir_change_warning_CANCEL=0x7f0a0087;
		public static final int pref_text_book_storage_dir_change_warning_OK=0x7f0a0086;
		public static final int pref_text_book_storage_dir_dialog_title=0x7f0a0083;
		public static final int pref_text_book_storage_dir_suffix=0x7f0a0084;
		public static final int pref_text_book_storage_dir_title=0x7f0a0082;
		public static final int pref_text_bookmark_when_download_summaryoff=0x7f0a0077;
		public static final int pref_text_bookmark_when_download_summaryon=0x7f0a0076;
		public static final int pref_text_bookmark_when_download_title=0x7f0a0075;
		public static final int pref_text_cate_onlinedisplaysetting_title=0x7f0a008c;
		public static final int pref_text_cate_playsetting_title=0x7f0a006f;
		public static final int pref_text_cate_storagesetting_title=0x7f0a0080;
		public static final int pref_text_fastforward_seconds_dialog_title=0x7f0a007e;
		public static final int pref_text_fastforward_seconds_summary=0x7f0a007f;
		public static final int pref_text_fastforward_seconds_title=0x7f0a007d;
		public static final int pref_text_online_status_summaryoff=0x7f0a0090;
		public static final int pref_text_online_status_summaryon=0x7f0a008f;
		public static final int pref_text_online_status_title=0x7f0a008e;
		public static final int pref_text_play_time_to_sleep_dialog_title=0x7f0a007a;
		public static final int pref_text_play_time_to_sleep_summary=0x7f0a007b;
		public static final int pref_text_play_time_to_sleep_title=0x7f0a0079;
		public static final int pref_text_playsound_playfailed_summaryoff=0x7f0a0073;
		public static final int pref_text_playsound_playfailed_summaryon=0x7f0a0072;
		public static final int pref_text_playsound_playfailed_title=0x7f0a0071;
		public static final int previous=0x7f0a009e;
		public static final int ranking_activity_name=0x7f0a00ce;
		public static final int ranking_hotranking_title=0x7f0a014c;
		public static final int ranking_ratingranking_title=0x7f0a014b;
		public static final int ranking_scope_button_text=0x7f0a014d;
		public static final int ranking_select_scope_dlg_title=0x7f0a014e;
		public static final int ranking_updatetimeranking_title=0x7f0a014a;
		public static final int rateme_dialog_dontshow=0x7f0a012e;
		public static final int rateme_dialog_message=0x7f0a012d;
		public static final int rateme_dialog_title=0x7f0a012c;
		public static final int readbyTextName=0x7f0a00f4;
		public static final int search_activity_name=0x7f0a00cd;
		public static final int search_hot_search_keyword=0x7f0a0134;
		public static final int search_input_hint_text=0x7f0a0135;
		public static final int search_loading=0x7f0a0133;
		public static final int search_result_in_text1=0x7f0a0131;
		public static final int search_result_in_text2=0x7f0a0132;
		public static final int search_too_little_input=0x7f0a012f;
		public static final int search_too_much_input=0x7f0a0130;
		public static final int sectionTextName=0x7f0a00f9;
		/**  开始 */
		public static final int start=0x7f0a009b;
		public static final int startingDownload=0x7f0a00aa;
		/**  停止 */
		public static final int stop=0x7f0a009c;
		public static final int summaryTextName=0x7f0a00f8;
		public static final int time_editor_defaulttime=0x7f0a0178;
		public static final int time_editor_illegal_time=0x7f0a0179;
		public static final int time_editor_skipto=0x7f0a0177;
		public static final int time_editor_time=0x7f0a0176;
		public static final int tingshu_about_content1=0x7f0a0152;
		public static final int tingshu_about_content2=0x7f0a0153;
		public static final int tingshu_about_content_title=0x7f0a0151;
		public static final int topicCategoryName=0x7f0a00f6;
		public static final int topicDetailBookmarkingButText=0x7f0a00ed;
		public static final int topicDetailContinuePlayButText=0x7f0a00f0;
		public static final int topicDetailEnterListButText=0x7f0a00ee;
		public static final int topicDetailNewPlayButText=0x7f0a00ef;
		public static final int topicUpdateTimeName=0x7f0a00f7;
		public static final int topic_lastpage=0x7f0a0107;
		public static final int topic_nextpage=0x7f0a0109;
		public static final int topic_pagenum=0x7f0a0108;
		public static final int user_info_activity_name=0x7f0a00d1;
		public static final int user_info_detail_dialog_title=0x7f0a017f;
		public static final int user_info_detail_hide_prompt=0x7f0a0180;
		public static final int user_info_detail_read_what_he_she_is_reading=0x7f0a0181;
		public static final int user_info_setting_block_name_private_info=0x7f0a0184;
		public static final int user_info_setting_block_name_profile=0x7f0a0182;
		public static final int user_info_setting_block_name_use_summary=0x7f0a0183;
		public static final int user_info_setting_limit_city=0x7f0a0199;
		public static final int user_info_setting_limit_email=0x7f0a019a;
		public static final int user_info_setting_limit_introduction=0x7f0a0197;
		public static final int user_info_setting_limit_nickname=0x7f0a0195;
		public static final int user_info_setting_limit_nickname_has_administrator=0x7f0a0196;
		public static final int user_info_setting_limit_phone=0x7f0a019b;
		public static final int user_info_setting_limit_profession=0x7f0a0198;
		public static final int user_info_setting_limit_qq=0x7f0a019c;
		public static final int user_info_setting_name_age=0x7f0a0190;
		public static final int user_info_setting_name_birthday=0x7f0a018e;
		public static final int user_info_setting_name_city=0x7f0a0194;
		public static final int user_info_setting_name_devicetype=0x7f0a019d;
		public static final int user_info_setting_name_email=0x7f0a01a4;
		public static final int user_info_setting_name_firsttime=0x7f0a01a0;
		public static final int user_info_setting_name_gravatar=0x7f0a0191;
		public static final int user_info_setting_name_id=0x7f0a018c;
		public static final int user_info_setting_name_introduction=0x7f0a0193;
		public static final int user_info_setting_name_laststarttime=0x7f0a01a1;
		public static final int user_info_setting_name_nickname=0x7f0a018d;
		public static final int user_info_setting_name_os=0x7f0a019e;
		public static final int user_info_setting_name_phone=0x7f0a01a6;
		public static final int user_info_setting_name_profession=0x7f0a0192;
		public static final int user_info_setting_name_qq=0x7f0a01a5;
		public static final int user_info_setting_name_sex=0x7f0a018f;
		public static final int user_info_setting_name_starttimes=0x7f0a01a2;
		public static final int user_info_setting_name_tingshuversion=0x7f0a019f;
		public static final int user_info_setting_name_totaltime=0x7f0a01a3;
		public static final int user_info_setting_save_button_title=0x7f0a0186;
		public static final int user_info_setting_save_failed=0x7f0a0188;
		public static final int user_info_setting_save_success=0x7f0a0187;
		public static final int user_info_setting_select_gravatar_dialog_title=0x7f0a0185;
		public static final int user_info_setting_unknown_date_value=0x7f0a018b;
		public static final int user_info_setting_unknown_nickname=0x7f0a0189;
		public static final int user_info_setting_unknown_value=0x7f0a018a;
		public static final int versionupdate_dialog_msg1=0x7f0a0113;
		public static final int versionupdate_dialog_msg2=0x7f0a0114;
		public static final int versionupdate_dialog_negativetext=0x7f0a0112;
		public static final int versionupdate_dialog_positivetext=0x7f0a0111;
		public static final int versionupdate_dialog_title=0x7f0a0110;
		public static final int versionupdate_manually_loading=0x7f0a0115;
		public static final int versionupdate_manually_no_new_version_text=0x7f0a0116;
		public static final int voiceFileNoScroeToRead=0x7f0a00a8;
		public static final int voiceFileNotAvailableYet=0x7f0a00a7;
		public static final int warningdialog_title=0x7f0a00fe;
	}
	public static final class style {
		public static final int BookDetailItemsNameStyle=0x7f0b007d;
		public static final int BookDetailItemsValueStyle=0x7f0b007e;
		public static final int CategoryGdSeparatorItemStyle=0x7f0b005f;
		public static final int CategoryGdThumbnailItemStyle=0x7f0b005e;
		public static final int CategoryImageButtonStyle=0x7f0b0066;
		public static final int CategoryItemLayoutStyle=0x7f0b0065;
		public static final int CategoryItemViewTextStyle=0x7f0b0068;
		public static final int CategoryItemViewTextStyle_SecondSubtitle=0x7f0b006a;
		public static final int CategoryItemViewTextStyle_Subtitle=0x7f0b0069;
		public static final int CategoryRowStyle=0x7f0b0064;
		public static final int CategoryTextImageButtonStyle=0x7f0b0067;
		public static final int CommentLineStyle=0x7f0b009d;
		public static final int CommentLineStyle_Line1=0x7f0b009e;
		public static final int CommentLineStyle_Line2=0x7f0b009f;
		public static final int CommentLineStyle_Line3=0x7f0b00a0;
		public static final int CommentLineStyle_Line4=0x7f0b00a1;
		public static final int CommentListItemTextStyle=0x7f0b00a2;
		public static final int CommentListItemTextStyle_CommonNameText=0x7f0b00a3;
		public static final int CommentListItemTextStyle_ValueText11=0x7f0b00a4;
		public static final int CommentListItemTextStyle_ValueText12=0x7f0b00a5;
		public static final int CommentListItemTextStyle_ValueText21=0x7f0b00a6;
		public static final int CommentListItemTextStyle_ValueText22=0x7f0b00a7;
		public static final int CommentListItemTextStyle_ValueText31=0x7f0b00a8;
		public static final int CommentListItemTextStyle_ValueText32=0x7f0b00a9;
		public static final int CommentListItemTextStyle_ValueText4=0x7f0b00aa;
		public static final int CommentListItemViewStyle=0x7f0b009b;
		public static final int CommonListItemViewStyle=0x7f0b0074;
		public static final int CommonListStyle=0x7f0b0072;
		public static final int CommonListStyleExpandableList=0x7f0b0073;
		public static final int CommonRichSeparatorItemStyle=0x7f0b006b;
		public static final int CommonRichSeparatorItemTextStyle=0x7f0b006c;
		public static final int CommonThumbnailStyle=0x7f0b0076;
		public static final int CommonThumbnailStyle_Bookmark=0x7f0b0078;
		public static final int CommonThumbnailStyle_Comment=0x7f0b0079;
		public static final int CommonThumbnailStyle_History=0x7f0b0077;
		public static final int DashBoardImageButtonStyle=0x7f0b0060;
		public static final int DashBoardItemLayoutStyle=0x7f0b0063;
		public static final int DashBoardLayoutStyle=0x7f0b0062;
		public static final int DashBoardTextViewStyle=0x7f0b0061;
		public static final int DefaultTopicInfoItemLineStyle=0x7f0b007f;
		public static final int DefaultTopicInfoItemLineStyle_Line1=0x7f0b0081;
		public static final int DefaultTopicInfoItemLineStyle_Line2=0x7f0b0082;
		public static final int DefaultTopicInfoItemLineStyle_Line3=0x7f0b0083;
		public static final int DefaultTopicInfoItemLineStyle_Line4=0x7f0b0084;
		public static final int DefaultTopicInfoItemLineStyle_Line5=0x7f0b0085;
		public static final int DefaultTopicInfoItemLineStyle_LineMain=0x7f0b0080;
		public static final int DefaultTopicInfoItemStyle=0x7f0b0086;
		public static final int DefaultTopicInfoItemStyle_CommonNameText=0x7f0b0087;
		public static final int DefaultTopicInfoItemStyle_CommonNameText_Small=0x7f0b0088;
		public static final int DefaultTopicInfoItemStyle_ValueText11=0x7f0b0089;
		public static final int DefaultTopicInfoItemStyle_ValueText12=0x7f0b008a;
		public static final int DefaultTopicInfoItemStyle_ValueText21=0x7f0b008b;
		public static final int DefaultTopicInfoItemStyle_ValueText21_Small=0x7f0b008c;
		public static final int DefaultTopicInfoItemStyle_ValueText22=0x7f0b008d;
		public static final int DefaultTopicInfoItemStyle_ValueText22_Small=0x7f0b008e;
		public static final int DefaultTopicInfoItemStyle_ValueText31=0x7f0b008f;
		public static final int DefaultTopicInfoItemStyle_ValueText31_Small=0x7f0b0090;
		public static final int DefaultTopicInfoItemStyle_ValueText32=0x7f0b0091;
		public static final int DefaultTopicInfoItemStyle_ValueText32_Small=0x7f0b0092;
		public static final int DefaultTopicInfoItemStyle_ValueText4=0x7f0b0093;
		public static final int DefaultTopicInfoItemStyle_ValueText5=0x7f0b0094;
		public static final int Dialog=0x7f0b003d;
		public static final int DialogText=0x7f0b003e;
		public static final int DialogText_Title=0x7f0b003f;
		public static final int FeedbackLineStyle=0x7f0b00ad;
		public static final int FeedbackLineStyle_Line2=0x7f0b00ae;
		public static final int FeedbackLineStyle_Line4=0x7f0b00af;
		public static final int FeedbackLineStyle_Line5=0x7f0b00b0;
		public static final int FeedbackListItemTextStyle=0x7f0b00b1;
		public static final int FeedbackListItemTextStyle_ValueText21=0x7f0b00b3;
		public static final int FeedbackListItemTextStyle_ValueText22=0x7f0b00b2;
		public static final int FeedbackListItemTextStyle_ValueText4=0x7f0b00b4;
		public static final int FeedbackListItemTextStyle_ValueText5=0x7f0b00b5;
		public static final int FeedbackListItemViewStyle=0x7f0b00b6;
		public static final int FileItemItemTextStyle=0x7f0b005d;
		public static final int FileItemStateTextStyle=0x7f0b005c;
		public static final int GenericButtonStyle=0x7f0b006f;
		public static final int GreenDroid=0x7f0b0006;
		public static final int GreenDroid_Animation=0x7f0b0034;
		public static final int GreenDroid_Animation_PopDown=0x7f0b0035;
		public static final int GreenDroid_Animation_PopDown_Center=0x7f0b0038;
		public static final int GreenDroid_Animation_PopDown_Left=0x7f0b0036;
		public static final int GreenDroid_Animation_PopDown_Right=0x7f0b0037;
		public static final int GreenDroid_Animation_PopUp=0x7f0b0039;
		public static final int GreenDroid_Animation_PopUp_Center=0x7f0b003c;
		public static final int GreenDroid_Animation_PopUp_Left=0x7f0b003a;
		public static final int GreenDroid_Animation_PopUp_Right=0x7f0b003b;
		public static final int GreenDroid_Widget=0x7f0b0007;
		public static final int GreenDroid_Widget_ActionBar=0x7f0b0026;
		public static final int GreenDroid_Widget_ActionBar_Dashboard=0x7f0b0027;
		public static final int GreenDroid_Widget_ActionBar_Empty=0x7f0b0028;
		public static final int GreenDroid_Widget_ActionBar_Item=0x7f0b0029;
		public static final int GreenDroid_Widget_ActionBar_Title=0x7f0b002a;
		public static final int GreenDroid_Widget_ItemView=0x7f0b0008;
		public static final int GreenDroid_Widget_ItemView_DescriptionItemView=0x7f0b000b;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView=0x7f0b0011;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView_Drawable=0x7f0b0012;
		public static final int GreenDroid_Widget_ItemView_DrawableItemView_Text=0x7f0b0013;
		public static final int GreenDroid_Widget_ItemView_LongTextItemView=0x7f0b000a;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView=0x7f0b0014;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView_ProgressBar=0x7f0b0015;
		public static final int GreenDroid_Widget_ItemView_ProgressItemView_Text=0x7f0b0016;
		public static final int GreenDroid_Widget_ItemView_RichSeparatorItemView=0x7f0b000d;
		public static final int GreenDroid_Widget_ItemView_RichSeparatorItemView_LeftIcon=0x7f0b000e;
		public static final int GreenDroid_Widget_ItemView_RichSeparatorItemView_RightIcon=0x7f0b000f;
		public static final int GreenDroid_Widget_ItemView_RichSeparatorItemView_Text=0x7f0b0010;
		public static final int GreenDroid_Widget_ItemView_SeparatorItemView=0x7f0b000c;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView=0x7f0b001a;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView_Subtext=0x7f0b001c;
		public static final int GreenDroid_Widget_ItemView_SubtextItemView_Text=0x7f0b001b;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView=0x7f0b0017;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Subtitle=0x7f0b0019;
		public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Text=0x7f0b0018;
		public static final int GreenDroid_Widget_ItemView_TextItemView=0x7f0b0009;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView=0x7f0b001d;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_SecondSubtitle=0x7f0b0020;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Subtitle=0x7f0b001f;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Text=0x7f0b001e;
		public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Thumbnail=0x7f0b0021;
		public static final int GreenDroid_Widget_ItemView_ThumbnailWithExtendSignItemView=0x7f0b0022;
		public static final int GreenDroid_Widget_ItemView_ThumbnailWithFunctionButtonItemView=0x7f0b0023;
		public static final int GreenDroid_Widget_MfeTitleBar=0x7f0b002b;
		public static final int GreenDroid_Widget_PageIndicator=0x7f0b0033;
		public static final int GreenDroid_Widget_QuickAction=0x7f0b002d;
		public static final int GreenDroid_Widget_QuickAction_Bar=0x7f0b002e;
		public static final int GreenDroid_Widget_QuickAction_Bar_Item=0x7f0b0031;
		public static final int GreenDroid_Widget_QuickAction_Grid=0x7f0b002f;
		public static final int GreenDroid_Widget_QuickAction_Grid_Item=0x7f0b0032;
		public static final int GreenDroid_Widget_QuickAction_Item=0x7f0b0030;
		public static final int GreenDroid_Widget_SegmentedBar=0x7f0b0024;
		public static final int GreenDroid_Widget_SegmentedHost=0x7f0b0025;
		public static final int GreenDroid_Widget_TabIndicator=0x7f0b002c;
		public static final int HelpCenterLineStyle=0x7f0b00b7;
		public static final int HelpCenterLineStyle_Line4=0x7f0b00b8;
		public static final int HelpCenterLineStyle_Line5=0x7f0b00b9;
		public static final int HelpCenterListItemTextStyle=0x7f0b00ba;
		public static final int HelpCenterListItemTextStyle_ValueText4=0x7f0b00bb;
		public static final int HelpCenterListItemTextStyle_ValueText5=0x7f0b00bc;
		public static final int HistoryTopicInfoItemStyle=0x7f0b0095;
		public static final int HistoryTopicInfoItemStyle_CommonNameText=0x7f0b0096;
		public static final int HistoryTopicInfoItemStyle_NameText31=0x7f0b0097;
		public static final int HistoryTopicInfoItemStyle_NameText32=0x7f0b0099;
		public static final int HistoryTopicInfoItemStyle_ValueText31=0x7f0b0098;
		public static final int HistoryTopicInfoItemStyle_ValueText32=0x7f0b009a;
		public static final int LocalBooksListItemTextStyleNameText22=0x7f0b00ac;
		public static final int LocalBooksListItemTextStyleValueText22=0x7f0b00ab;
		public static final int MfeCommonListStyle=0x7f0b004b;
		public static final int MfeNavigateButtonStyle=0x7f0b004c;
		public static final int MfeNavigateButtonStyle_Center=0x7f0b004f;
		public static final int MfeNavigateButtonStyle_Left=0x7f0b004e;
		public static final int MfeNavigateButtonStyle_Right=0x7f0b004d;
		public static final int OnlineUserInfoListItemViewStyle=0x7f0b009c;
		public static final int PlayerTestQuickActionBarItem=0x7f0b007a;
		public static final int PlayingButtonButtonStyle=0x7f0b007c;
		public static final int PlayingButtonTimeTextStyle=0x7f0b007b;
		public static final int RankingTypeButtonStyle=0x7f0b0070;
		public static final int SubcategoryListHeaderBarStyle=0x7f0b006d;
		public static final int TextAppearance=0x7f0b0000;
		public static final int TextAppearance_Large=0x7f0b0001;
		public static final int TextAppearance_Medium=0x7f0b0002;
		public static final int TextAppearance_Separator=0x7f0b0004;
		public static final int TextAppearance_Small=0x7f0b0003;
		public static final int TextAppearance_TabIndicator=0x7f0b0005;
		public static final int TextShadowStyle=0x7f0b005b;
		public static final int Theme_GreenDroid=0x7f0b0050;
		public static final int Theme_GreenDroid_Light=0x7f0b0052;
		public static final int Theme_GreenDroid_Light_NoTitleBar=0x7f0b0053;
		public static final int Theme_GreenDroid_NoTitleBar=0x7f0b0051;
		public static final int Theme_PlayerTest=0x7f0b00c6;
		public static final int Theme_PlayerTest_Bookmark=0x7f0b0054;
		public static final int Theme_PlayerTest_FeedBack=0x7f0b0055;
		public static final int Theme_PlayerTest_HelpCenter=0x7f0b0056;
		public static final int Theme_PlayerTest_History=0x7f0b0057;
		public static final int Theme_PlayerTest_LocalStored=0x7f0b0058;
		public static final int Theme_PlayerTest_OnlineUserInfo=0x7f0b0059;
		public static final int Theme_PlayerTest_Search=0x7f0b005a;
		public static final int Theme_PlayerTest_Topic=0x7f0b00c8;
		public static final int Theme_PlayerTest_TopicDetail=0x7f0b00c7;
		public static final int ThumbTextItem=0x7f0b0041;
		public static final int ThumbTextItem_CommonNameText=0x7f0b0042;
		public static final int ThumbTextItem_ValueText11=0x7f0b0043;
		public static final int ThumbTextItem_ValueText12=0x7f0b0044;
		public static final int ThumbTextItem_ValueText21=0x7f0b0045;
		public static final int ThumbTextItem_ValueText22=0x7f0b0046;
		public static final int ThumbTextItem_ValueText31=0x7f0b0047;
		public static final int ThumbTextItem_ValueText32=0x7f0b0048;
		public static final int ThumbTextItem_ValueText4=0x7f0b0049;
		public static final int ThumbTextItem_ValueText5=0x7f0b004a;
		public static final int ThumbTextLineStyle=0x7f0b0040;
		public static final int TopicDetailButtonStyle=0x7f0b006e;
		public static final int TopicListItemViewStyle=0x7f0b0075;
		public static final int TopicPageNavigateButtonStyle=0x7f0b0071;
		public static final int UserInfoDetailItemValueStyle=0x7f0b00c4;
		public static final int UserInfoDetailLineStyle=0x7f0b00c3;
		public static final int UserInfoSettingBlockStyle=0x7f0b00bd;
		public static final int UserInfoSettingBlockTitleStyle=0x7f0b00be;
		public static final int UserInfoSettingItemNameStyle=0x7f0b00c0;
		public static final int UserInfoSettingItemReadonlyValueStyle=0x7f0b00c1;
		public static final int UserInfoSettingItemWritableValueStyle=0x7f0b00c2;
		public static final int UserInfoSettingLineStyle=0x7f0b00bf;
		public static final int WeiTiao_TimeEditor_Style=0x7f0b00c5;
	}
	public static final class styleable {
		/** Attributes that can be used with a ActionBar.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_dividerDrawable com.valrelin.tingshu:dividerDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Drawable to use for dividers. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_dividerWidth com.valrelin.tingshu:dividerWidth}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Divider width. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_title com.valrelin.tingshu:title}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Title or message displayed in the ActionBar. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_type com.valrelin.tingshu:type}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Type of ActionBar desired. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_homeDrawable com.valrelin.tingshu:homeDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Home item image to display. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ActionBar_maxItems com.valrelin.tingshu:maxItems}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Maximum number of visible items to display in the ActionBar. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #ActionBar_dividerDrawable
	@see #ActionBar_dividerWidth
	@see #ActionBar_title
	@see #ActionBar_type
	@see #ActionBar_homeDrawable
	@see #ActionBar_maxItems
	 */
		public static final int[] ActionBar={
			0x7f010079, 0x7f01007a, 0x7f01007d, 0x7f01007e,
			0x7f01007f, 0x7f010080
		};
		/**
		  Drawable to use for dividers.
		  
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          <p>This should be a drawable resource.
       
	  @attr name com.valrelin.tingshu:dividerDrawable
		 */
		public static final int ActionBar_dividerDrawable=0;
		/**
		  Divider width.
		  
          <p>This is a dimension value.
       
	  @attr name com.valrelin.tingshu:dividerWidth
		 */
		public static final int ActionBar_dividerWidth=1;
		/**
		  Title or message displayed in the ActionBar.
		 */
		public static final int ActionBar_title=2;
		/**
		  Type of ActionBar desired.
		 */
		public static final int ActionBar_type=3;
		/**
		  Home item image to display.
		 */
		public static final int ActionBar_homeDrawable=4;
		/**
		  Maximum number of visible items to display in the ActionBar.
		 */
		public static final int ActionBar_maxItems=5;
		/** Attributes that can be used with a AsyncImageView.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #AsyncImageView_defaultSrc com.valrelin.tingshu:defaultSrc}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Default drawable, appears before image is loaded. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #AsyncImageView_url com.valrelin.tingshu:url}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; url &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #AsyncImageView_inDensity com.valrelin.tingshu:inDensity}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; The display density to decode into. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #AsyncImageView_defaultSrc
	@see #AsyncImageView_url
	@see #AsyncImageView_inDensity
	 */
		public static final int[] AsyncImageView={
			0x7f010085, 0x7f010086, 0x7f010087
		};
		/**
		  Default drawable, appears before image is loaded.
		  For better user experience this image should be similar in appearance
		  to your remote drawable
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
       
	  @attr name com.valrelin.tingshu:defaultSrc
		 */
		public static final int AsyncImageView_defaultSrc=0;
		/**
		  url
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
       
	  @attr name com.valrelin.tingshu:url
		 */
		public static final int AsyncImageView_url=1;
		/**
		  The display density to decode into.
		  
          <p>Must be one or more  (separated by '|') of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th></tr>
          <tr><td><code>ldpi</code></td><td>0x1</td></tr>
          <tr><td><code>mdpi</code></td><td>0x2</td></tr>
          <tr><td><code>hdpi</code></td><td>0x4</td></tr>
          <tr><td><code>xhdpi</code></td><td>0x8</td></tr>
          </table>
       
	  @attr name com.valrelin.tingshu:inDensity
		 */
		public static final int AsyncImageView_inDensity=2;
		public static final int[] DescriptionItem={
		};
		/** Attributes that can be used with a DrawableItem.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #DrawableItem_drawable com.valrelin.tingshu:drawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Image to display. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #DrawableItem_drawable
	 */
		public static final int[] DrawableItem={
			0x7f010074
		};
		/**
		  Image to display.
		 */
		public static final int DrawableItem_drawable=0;
		/** Attributes that can be used with a Item.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #Item_enabled com.valrelin.tingshu:enabled}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Determines if the item is clickable or not. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #Item_enabled
	 */
		public static final int[] Item={
			0x7f010071
		};
		/**
		  Determines if the item is clickable or not.
		  
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
       
	  @attr name com.valrelin.tingshu:enabled
		 */
		public static final int Item_enabled=0;
		public static final int[] LongTextItem={
		};
		/** Attributes that can be used with a MfeAsyncImageView.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeAsyncImageView_mfedefaultSrc com.valrelin.tingshu:mfedefaultSrc}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; The drawable used to represent the drawable for the view. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeAsyncImageView_mfeurl com.valrelin.tingshu:mfeurl}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; url. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeAsyncImageView_mfeinDensity com.valrelin.tingshu:mfeinDensity}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; &lt;p&gt;Must be one or more (separated by '|') of the following constant values.&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Constant&lt;/th&gt;&lt;th&gt;Value&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;ldpi&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x0001&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;mdpi&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x0002&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;hdpi&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x0004&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;xhdpi&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x0008&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	 &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #MfeAsyncImageView_mfedefaultSrc
	@see #MfeAsyncImageView_mfeurl
	@see #MfeAsyncImageView_mfeinDensity
	 */
		public static final int[] MfeAsyncImageView={
			0x7f010088, 0x7f010089, 0x7f01008a
		};
		/**
		  The drawable used to represent the drawable for the view.
            
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
       
	  @attr name com.valrelin.tingshu:mfedefaultSrc
		 */
		public static final int MfeAsyncImageView_mfedefaultSrc=0;
		/**  url.
            
          <p>May be a reference to another resource, in the form
          "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or a theme attribute in the
          form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
       
	  @attr name com.valrelin.tingshu:mfeurl
		 */
		public static final int MfeAsyncImageView_mfeurl=1;
		/**  
                       <p>Must be one or more (separated by '|') of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th></tr>
<tr><td><code>ldpi</code></td><td>0x0001</td></tr>
<tr><td><code>mdpi</code></td><td>0x0002</td></tr>
<tr><td><code>hdpi</code></td><td>0x0004</td></tr>
<tr><td><code>xhdpi</code></td><td>0x0008</td></tr>
</table>
             
	  @attr name com.valrelin.tingshu:mfeinDensity
		 */
		public static final int MfeAsyncImageView_mfeinDensity=2;
		/** Attributes that can be used with a MfeHeaderBar.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeHeaderBar_titleText com.valrelin.tingshu:titleText}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; title string.This attribute will override title string defined in style. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeHeaderBar_leftIconDrawable com.valrelin.tingshu:leftIconDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; left icon drawable.This attribute will override icon drawable defined in style. &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeHeaderBar_rightIconDrawable com.valrelin.tingshu:rightIconDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; right icon drawable.This attribute will override icon drawable defined in style. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #MfeHeaderBar_titleText
	@see #MfeHeaderBar_leftIconDrawable
	@see #MfeHeaderBar_rightIconDrawable
	 */
		public static final int[] MfeHeaderBar={
			0x7f010082, 0x7f010083, 0x7f010084
		};
		/**
		  title string.This attribute will override title string defined in style.
		 */
		public static final int MfeHeaderBar_titleText=0;
		/**
		  left icon drawable.This attribute will override icon drawable defined in style.
		 */
		public static final int MfeHeaderBar_leftIconDrawable=1;
		/**
		  right icon drawable.This attribute will override icon drawable defined in style.
		 */
		public static final int MfeHeaderBar_rightIconDrawable=2;
		/** Attributes that can be used with a MfeTitleBar.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #MfeTitleBar_itemsMargin com.valrelin.tingshu:itemsMargin}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Margin among the items in the MfeTitleBar. &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #MfeTitleBar_itemsMargin
	 */
		public static final int[] MfeTitleBar={
			0x7f010081
		};
		/**
		  Margin among the items in the MfeTitleBar.
		 */
		public static final int MfeTitleBar_itemsMargin=0;
		/** Attributes that can be used with a PageIndicator.
	&lt;p&gt;Includes the following attributes:&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_dotCount com.valrelin.tingshu:dotCount}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Total number of dots to display &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_activeDot com.valrelin.tingshu:activeDot}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Default drawable to show as the active dot &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_dotDrawable com.valrelin.tingshu:dotDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Default drawable to show as the indicators &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_dotSpacing com.valrelin.tingshu:dotSpacing}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; Default spacing between dots &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_gravity com.valrelin.tingshu:gravity}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; &lt;p&gt;Must be one or more (separated by '|') of the following constant values.&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Constant&lt;/th&gt;&lt;th&gt;Value&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;top&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x30&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;bottom&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x50&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;left&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x03&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;right&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x05&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;center_vertical&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x10&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;fill_vertical&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x70&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;center_horizontal&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x01&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;fill_horizontal&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x07&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;center&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x11&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;fill&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x77&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;clip_vertical&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x80&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;clip_horizontal&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x08&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;start&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x00800003&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;end&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0x00800005&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	 &lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #PageIndicator_dotType com.valrelin.tingshu:dotType}&lt;/code&gt;&lt;/td&gt;&lt;td&gt; &lt;p&gt;Must be one of the following constant values.&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Constant&lt;/th&gt;&lt;th&gt;Value&lt;/th&gt;&lt;th&gt;Description&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;dot&lt;/code&gt;&lt;/td&gt;&lt;td&gt;0&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;fancy&lt;/code&gt;&lt;/td&gt;&lt;td&gt;1&lt;/td&gt;&lt;td&gt;&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	 &lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #PageIndicator_dotCount
	@see #PageIndicator_activeDot
	@see #PageIndicator_dotDrawable
	@see #PageIndicator_dotSpacing
	@see #PageIndicator_gravity
	@see #PageIndicator_dotType
	 */
		public static final int[] PageIndicator={
			0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
			0x7f01008f, 0x7f010090
		};
		/**
		  Total number of dots to display
		 */
		public static final int PageIndicator_dotCount=0;
		/**
		  Default drawable to show as the active dot
		 */
		public static final int PageIndicator_activeDot=1;
		/**
		  Default drawable to show as the indicators
		 */
		public static final int PageIndicator_dotDrawable=2;
		/**
		  Default spacing between dots
		 */
		public static final int PageIndicator_dotSpacing=3;
		/**
		  Where to draw this view inside its container
		  
          <p>Must be one or more (separated by '|') of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>top</code></td><td>0x30</td><td></td></tr>
          <tr><td><code>bottom</code></td><td>0x50</td><td></td></tr>
          <tr><td><code>left</code></td><td>0x03</td><td></td></tr>
          <tr><td><code>right</code></td><td>0x05</td><td></td></tr>
          <tr><td><code>center_vertical</code></td><td>0x10</td><td></td></tr>
          <tr><td><code>fill_vertical</code></td><td>0x70</td><td></td></tr>
          <tr><td><code>center_horizontal</code></td><td>0x01</td><td></td></tr>
          <tr><td><code>fill_horizontal</code></td><td>0x07</td><td></td></tr>
          <tr><td><code>center</code></td><td>0x11</td><td></td></tr>
          <tr><td><code>fill</code></td><td>0x77</td><td></td></tr>
          <tr><td><code>clip_vertical</code></td><td>0x80</td><td></td></tr>
          <tr><td><code>clip_horizontal</code></td><td>0x08</td><td></td></tr>
          <tr><td><code>start</code></td><td>0x00800003</td><td></td></tr>
          <tr><td><code>end</code></td><td>0x00800005</td><td></td></tr>
          </table>
       
	  @attr name com.valrelin.tingshu:gravity
		 */
		public static final int PageIndicator_gravity=4;
		/**
		  Dot type
		  
          <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>dot</code></td><td>0</td><td></td></tr>
          <tr><td><code>fancy</code></td><td>1</td><td></td></tr>
          </table>
             
	  @attr name com.valrelin.tingshu:dotType
		 */
		public static final int PageIndicator_dotType=5;
		/** 用于存储ProgressItem的属性.
	&lt;p&gt;自定义属性：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ProgressItem_isInProgress com.valrelin.tingshu:isInProgress}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;是否显示进度指示条。&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #ProgressItem_isInProgress
	 */
		public static final int[] ProgressItem={
			0x7f010073
		};
		/**
		  是否显示进度指示条
		 */
		public static final int ProgressItem_isInProgress=0;
		/** 用来存储SegmentedBar的属性.
	&lt;p&gt;SegmentedBar的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SegmentedBar_dividerDrawable com.valrelin.tingshu:dividerDrawable}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用来作为分隔符的Drawable&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SegmentedBar_dividerWidth com.valrelin.tingshu:dividerWidth}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用来做分隔符的Drawable的指定宽度&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #SegmentedBar_dividerDrawable
	@see #SegmentedBar_dividerWidth
	 */
		public static final int[] SegmentedBar={
			0x7f010079, 0x7f01007a
		};
		/**
		  用来作为分隔符的Drawable
		 */
		public static final int SegmentedBar_dividerDrawable=0;
		/**
		  用来做分隔符的Drawable的指定宽度
		 */
		public static final int SegmentedBar_dividerWidth=1;
		/** 用来存储SegmentedHost的属性.
	&lt;p&gt;SegmentedHost的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SegmentedHost_segmentedBar com.valrelin.tingshu:segmentedBar}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用来显示SegmentedHost的标签项列表的View&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SegmentedHost_segmentedContentView com.valrelin.tingshu:segmentedContentView}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用来作为SegmentedHost内容的View&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #SegmentedHost_segmentedBar
	@see #SegmentedHost_segmentedContentView
	 */
		public static final int[] SegmentedHost={
			0x7f01007b, 0x7f01007c
		};
		/**
		  用来显示SegmentedHost的标签项列表的View
		 */
		public static final int SegmentedHost_segmentedBar=0;
		/**
		  用来作为SegmentedHost内容的View
		 */
		public static final int SegmentedHost_segmentedContentView=1;
		public static final int[] SeparatorItem={
		};
		/** 用来存储SubtextItem的属性.
	&lt;p&gt;SubtextItem的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SubtextItem_subtext com.valrelin.tingshu:subtext}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;显示的副文字&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #SubtextItem_subtext
	 */
		public static final int[] SubtextItem={
			0x7f010076
		};
		/**
		  显示的副文字
		 */
		public static final int SubtextItem_subtext=0;
		/** 用来存储SubtitlteItem的属性.
	&lt;p&gt;SubtitleItem的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #SubtitleItem_subtitle com.valrelin.tingshu:subtitle}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用来显示在Title下面的字的类&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #SubtitleItem_subtitle
	 */
		public static final int[] SubtitleItem={
			0x7f010075
		};
		/**
		  用来显示在Title下面的字的类
		 */
		public static final int SubtitleItem_subtitle=0;
		/** 用来存储TextItem的属性.
	&lt;p&gt;TextItem的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #TextItem_text com.valrelin.tingshu:text}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;显示的文字&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #TextItem_text
	 */
		public static final int[] TextItem={
			0x7f010072
		};
		/**
		  显示的文字
		 */
		public static final int TextItem_text=0;
		/** 用来存储ThumbnailItem的属性.
	&lt;p&gt;ThumbnailItem的属性说明：&lt;/p&gt;
	&lt;table&gt;
	&lt;colgroup align="left" /&gt;
	&lt;colgroup align="left" /&gt;
	&lt;tr&gt;&lt;th&gt;Attribute&lt;/th&gt;&lt;th&gt;用处&lt;/th&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ThumbnailItem_thumbnail com.valrelin.tingshu:thumbnail}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;用于作为展示图标的Drawable的资源ID&lt;/td&gt;&lt;/tr&gt;
	&lt;tr&gt;&lt;td&gt;&lt;code&gt;{@link #ThumbnailItem_thumbnailURL com.valrelin.tingshu:thumbnailURL}&lt;/code&gt;&lt;/td&gt;&lt;td&gt;缩略图的URL&lt;/td&gt;&lt;/tr&gt;
	&lt;/table&gt;
	@see #ThumbnailItem_thumbnail
	@see #ThumbnailItem_thumbnailURL
	 */
		public static final int[] ThumbnailItem={
			0x7f010077, 0x7f010078
		};
		/**
		  用于作为展示图标的Drawable的资源ID
		 */
		public static final int ThumbnailItem_thumbnail=0;
		/**
		  缩略图的URL
		 */
		public static final int ThumbnailItem_thumbnailURL=1;
	};
	public static final class xml {
		public static final int preferences=0x7f050000;
	};
};
