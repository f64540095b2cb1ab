/*
 * Zero-argument factory whose result depends on kind: 0 builds a new PooledMatrix, and any other
 * value returns the TrimSettings class object. The two shared instances cover both cases.
 */
package app.transform;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0
{
    public static final ProviderFactory objectFactory;
    public static final ProviderFactory classFactory;
    /**
     * Fixed at construction and chooses the branch in invoke().
     */
    public final int kind;

    public ProviderFactory(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final Object invoke()
    {
        switch (this.kind)
        {
            case 0:
            {
                return new PooledMatrix();
            }

            default:
            {
                return TrimSettings.class;
            }
        }
    }

    static 
    {
        objectFactory = new ProviderFactory(0);
        classFactory = new ProviderFactory(1);
    }
}
