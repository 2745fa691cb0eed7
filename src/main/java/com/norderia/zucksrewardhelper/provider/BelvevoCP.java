package com.norderia.zucksrewardhelper.provider;

import jp.co.belvevo.rewardsdk.android.provider.BelvevoUUIDContentProvider;

/**
 * 端末識別用の ContentProvider
*/
public class BelvevoCP extends BelvevoUUIDContentProvider
{
}
