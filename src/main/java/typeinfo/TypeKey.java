/*
 * Gives a Type equality and hashing based on its Gson-canonical form, so two Type objects that
 * describe the same type compare equal. The hash is computed once in the constructor.
 */
package typeinfo;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/** Wraps a type with its canonical form, its raw class and a cached hash code */
public final class TypeKey
{
    public final Type canonicalType;
    public final Class rawClass;
    public final int hash;

    public TypeKey(Type type)
    {
        if(type != null)
        {
            this.canonicalType = $Gson$Types.canonicalize(type);
            this.rawClass = $Gson$Types.getRawType(this.canonicalType);
            this.hash = this.canonicalType.hashCode();
        }
        else
        {
            // A null type is rejected, because throw null raises a NullPointerException.
            throw null;
        }
    }

    public final boolean equals(Object other)
    {
        return other instanceof TypeKey && $Gson$Types.equals(this.canonicalType, ((TypeKey) other).canonicalType);
    }

    public final int hashCode()
    {
        return this.hash;
    }

    public final String toString()
    {
        return $Gson$Types.typeToString(this.canonicalType);
    }
}
