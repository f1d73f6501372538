/*
 * Gradient fill model: a gradient type, an angle, four path bounds and a list of color stops, plus
 * a mapping between that raw state and the named GradientShadingStyle values. getShadingStyle
 * classifies the current state and recognises only exact two-stop layouts (positions 0 and 1) and
 * symmetric three-stop layouts (0, 0.5, 1 with equal end colors); anything else reads as COMPLEX.
 * setShadingStyle writes the matching raw values that getShadingStyle tests for, and the color
 * setters rebuild the stops to fit the current style. Equality and hashing cover all seven fields.
 */
package com.miretia.spreadsheet.internal.styles;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzs;
import com.miretia.internal.core.zzas;
import com.miretia.spreadsheet.GradientShadingStyle;

import java.util.List;

public final class zzag extends zzaj
{
    /**
     * Only LINEAR is tested by name; getShadingStyle treats any other type as a path gradient and
     * checks the bounds instead of the angle.
     */
    private GradientType type = GradientType.LINEAR;
    /**
     * Compared exactly against multiples of 45 in getShadingStyle, so 90.0 is HORIZONTAL_HIGH for
     * a two-stop linear gradient while 89.999 is COMPLEX.
     */
    private double angle;
    /**
     * Path bounds; getShadingStyle recognises all four at 0, all at 0.5, all at 1, and left/right
     * paired against top/bottom at 0 or 1 as corner or center styles.
     */
    private double left, right, top, bottom;
    /**
     * May be null, which reads as COMPLEX and makes both color getters return zzm.zzaInternal.
     */
    private zzs<zzai> stops;

    public zzag()
    {
    }

    /**
     * Copies field by field; the new instance holds the same stops collection object as this one,
     * not a new one.
     */
    private zzag(zzag other)
    {
        this.type = other.type;
        this.angle = other.angle;
        this.left = other.left;
        this.right = other.right;
        this.top = other.top;
        this.bottom = other.bottom;
        this.stops = other.stops;
    }

    public ItemFillType zzaInternal()
    {
        return ItemFillType.GRADIENT;
    }

    public GradientType zzbInternal()
    {
        return type;
    }

    public void zzaInternal(GradientType value)
    {
        // Each setter in this class calls the inherited zzadInternal before writing its field.
        zzadInternal();

        type = value;
    }

    public double zzcInternal()
    {
        return angle;
    }

    public void zzaInternal(double value)
    {
        zzadInternal();

        angle = value;
    }

    public double zzdInternal()
    {
        return left;
    }

    public void zzbInternal(double value)
    {
        zzadInternal();

        left = value;
    }

    public double zzeInternal()
    {
        return right;
    }

    public void zzcInternal(double value)
    {
        zzadInternal();

        right = value;
    }

    public double zzfInternal()
    {
        return top;
    }

    public void zzdInternal(double value)
    {
        zzadInternal();

        top = value;
    }

    public double zzgInternal()
    {
        return bottom;
    }

    public void zzeInternal(double value)
    {
        zzadInternal(); 

        bottom = value;
    }

    public zzs<zzai> zzhInternal()
    {
        return stops;
    }

    public void zzaInternal(zzs<zzai> value)
    {
        zzadInternal();

        stops = value;
    }

    // Derives the shading style from the stop layout, the gradient type and the angle or path bounds.
    public GradientShadingStyle getShadingStyle()
    {
        // Null stops cannot match any named layout.
        if (stops == null)
            return GradientShadingStyle.COMPLEX;

        // Two stops at exactly 0 and 1 name a style whatever their colors; example: LINEAR at
        // angle 270 gives HORIZONTAL_LOW.
        if (stops.size() == 2)
        {
            if (stops.get(0).zzaInternal() == 0 && stops.get(1).zzaInternal() == 1)
            {
                if (type == GradientType.LINEAR)
                {
                    if (angle == 90)
                        return GradientShadingStyle.HORIZONTAL_HIGH;
                    else if (angle == 270)
                        return GradientShadingStyle.HORIZONTAL_LOW;
                    else if (angle == 0)
                        return GradientShadingStyle.VERTICAL_LOW;
                    else if (angle == 180)
                        return GradientShadingStyle.VERTICAL_HIGH;
                    else if (angle == 45)
                        return GradientShadingStyle.DIAGONAL_UP_HIGH;
                    else if (angle == 225)
                        return GradientShadingStyle.DIAGONAL_UP_LOW;
                    else if (angle == 135)
                        return GradientShadingStyle.DIAGONAL_DOWN_HIGH;
                    else if (angle == 315)
                        return GradientShadingStyle.DIAGONAL_DOWN_LOW;
                    else
                        return GradientShadingStyle.COMPLEX;
                }
                else
                {
                    // Non-LINEAR gradients are named by their bounds; example: all four at 0.5
                    // gives FROM_CENTER, while left 1 with right 0 matches nothing and gives
                    // COMPLEX.
                    if (left == 0 && right == 0 && top == 0 && bottom == 0)
                        return GradientShadingStyle.FROM_TOP_LEFT_CORNER;
                    else if (left == 1 && right == 1 && top == 0 && bottom == 0)
                        return GradientShadingStyle.FROM_TOP_RIGHT_CORNER;
                    else if (left == 0 && right == 0 && top == 1 && bottom == 1)
                        return GradientShadingStyle.FROM_BOTTOM_LEFT_CORNER;
                    else if (left == 1 && right == 1 && top == 1 && bottom == 1)
                        return GradientShadingStyle.FROM_BOTTOM_RIGHT_CORNER;
                    else if (left == 0.5 && right == 0.5 && top == 0.5 && bottom == 0.5)
                        return GradientShadingStyle.FROM_CENTER;
                    else
                        return GradientShadingStyle.COMPLEX;
                }
            }
        }
        else if (stops.size() == 3)
        {
            // Three stops must sit at 0, 0.5 and 1 with equal end colors, so the middle color is
            // mirrored; example: LINEAR at 45 gives DIAGONAL_UP.
            if (stops.get(0).zzaInternal() == 0 && stops.get(1).zzaInternal() == 0.5 && stops.get(2).zzaInternal() == 1
                && stops.get(0).zzbInternal().equals(stops.get(2).zzbInternal()))
            {
                // A three-stop non-LINEAR gradient has no named style and falls through to
                // COMPLEX.
                if (type == GradientType.LINEAR)
                {
                    if (angle == 90)
                        return GradientShadingStyle.HORIZONTAL;
                    else if (angle == 0)
                        return GradientShadingStyle.VERTICAL;
                    else if (angle == 45)
                        return GradientShadingStyle.DIAGONAL_UP;
                    else if (angle == 135)
                        return GradientShadingStyle.DIAGONAL_DOWN;
                    else
                        return GradientShadingStyle.COMPLEX;
                }
            }
        }

        // Reached for any other stop count, such as one or four stops, and for two- or three-stop
        // layouts that fail the position tests or, for three stops, the end-color test.
        return GradientShadingStyle.COMPLEX;
    }

    public void setShadingStyle(GradientShadingStyle value)
    {
        // Both colors are read from the current stops before the switch replaces them, so the
        // style changes while the colors are kept; for a three-stop layout getColor2 is the middle
        // stop.
        setShadingStyle(value, getColor1(), getColor2());
    }

    public zzm getColor1()
    {
        // First stop's color, or zzm.zzaInternal when stops is null or empty.
        return stops != null && stops.size() > 0 ? stops.get(0).zzbInternal() : zzm.zzaInternal;
    }

    public void setColor1(zzm value)
    {
        zzai [] tempStops;
        // Classified from the old stops before they are replaced; the four symmetric styles keep
        // three stops with value at both ends, and any other style, COMPLEX included, is rebuilt
        // as two stops at 0 and 1, dropping any extra stops while type and angle stay as they
        // were.
        switch (getShadingStyle())
        {
            case HORIZONTAL:
            case VERTICAL:
            case DIAGONAL_UP:
            case DIAGONAL_DOWN:
                tempStops = new zzai [] {
                    new zzai(0, value),
                    new zzai(0.5, getColor2()),
                    new zzai(1, value)                    
                };
                break;
            default:
                tempStops = new zzai [] {
                    new zzai(0, value),
                    new zzai(1, getColor2())                    
                };
                break;
        }
        // Goes through the stops setter, so zzadInternal runs before the list is replaced.
        zzaInternal(new zzs<zzai>(tempStops));
    }

    public zzm getColor2()
    {
        // Second stop's color, which is the middle stop in a three-stop layout; zzm.zzaInternal
        // when there are fewer than two stops.
        return stops != null && stops.size() > 1 ? stops.get(1).zzbInternal() : zzm.zzaInternal;
    }

    public void setColor2(zzm value)
    {
        zzai [] tempStops;
        // Same classification as setColor1, with value placed at 0.5 for the symmetric styles and
        // at 1 otherwise; example: a VERTICAL gradient keeps stops at 0, 0.5 and 1 with the old
        // first color at both ends.
        switch (getShadingStyle())
        {
            case HORIZONTAL:
            case VERTICAL:
            case DIAGONAL_UP:
            case DIAGONAL_DOWN:
                tempStops = new zzai [] {
                    new zzai(0, getColor1()),
                    new zzai(0.5, value),
                    new zzai(1, getColor1())                    
                };
                break;
            default:
                tempStops = new zzai [] {
                    new zzai(0, getColor1()),
                    new zzai(1, value)                    
                };
                break;
        }
        zzaInternal(new zzs<zzai>(tempStops));
    }

    public void setShadingStyle(GradientShadingStyle value, zzm color1, zzm color2)
    {
        zzai [] tempStops = null;
        // Each handled case sets the type through its setter, then the angle and bounds directly,
        // and builds stops from color1 and color2; the three-stop styles put color1 at both ends
        // and color2 at 0.5.
        switch (value)
        {
            case HORIZONTAL:
                zzaInternal(GradientType.LINEAR);
                angle = 90;
                // Linear styles reset all bounds to 0 so that equality and hashing, which compare
                // the bounds, do not see leftover path values.
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(0.5, color2),
                    new zzai(1, color1)                    
                };
                break;
            case VERTICAL:
                zzaInternal(GradientType.LINEAR);
                angle = 0;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(0.5, color2),
                    new zzai(1, color1)                    
                };
                break;
            case DIAGONAL_UP:
                zzaInternal(GradientType.LINEAR);
                angle = 45;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(0.5, color2),
                    new zzai(1, color1)                    
                };
                break;
            case DIAGONAL_DOWN:
                zzaInternal(GradientType.LINEAR);
                angle = 135;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(0.5, color2),
                    new zzai(1, color1)                    
                };
                break;
            case NONE:
            case COMPLEX:
                // NONE and COMPLEX fail this assertion when assertions are enabled; otherwise
                // tempStops stays null and no field of the gradient changes.
                assert false : "Setting NONE and Complex gradient shading styles is not supported.";
                break;
            case HORIZONTAL_HIGH:
                zzaInternal(GradientType.LINEAR);
                angle = 90;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case HORIZONTAL_LOW:
                zzaInternal(GradientType.LINEAR);
                angle = 270;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case VERTICAL_LOW:
                zzaInternal(GradientType.LINEAR);
                angle = 0;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case VERTICAL_HIGH:
                zzaInternal(GradientType.LINEAR);
                angle = 180;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case DIAGONAL_UP_HIGH:
                zzaInternal(GradientType.LINEAR);
                angle = 45;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case DIAGONAL_UP_LOW:
                zzaInternal(GradientType.LINEAR);
                angle = 225;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case DIAGONAL_DOWN_HIGH:
                zzaInternal(GradientType.LINEAR);
                angle = 135;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case DIAGONAL_DOWN_LOW:
                zzaInternal(GradientType.LINEAR);
                angle = 315;
                bottom = top = right = left = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case FROM_TOP_LEFT_CORNER:
                zzaInternal(GradientType.PATH);
                // Path styles reset the angle to 0 alongside the bounds.
                left = right = top = bottom = angle = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case FROM_TOP_RIGHT_CORNER:
                zzaInternal(GradientType.PATH);
                left = right = 1;
                top = bottom = angle = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case FROM_BOTTOM_LEFT_CORNER:
                zzaInternal(GradientType.PATH);
                left = right = 0;
                top = bottom = 1;
                angle = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case FROM_BOTTOM_RIGHT_CORNER:
                zzaInternal(GradientType.PATH);
                left = right = 1;
                top = bottom = 1;
                angle = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            case FROM_CENTER:
                zzaInternal(GradientType.PATH);
                left = right = top = bottom = 0.5;
                angle = 0;
                tempStops = new zzai [] {
                    new zzai(0, color1),
                    new zzai(1, color2)                    
                };
                break;
            default:
                // Any style without a case also leaves every field untouched.
                break;
        }

        // stops is assigned directly here; in every case that builds stops, zzadInternal has
        // already run through the type setter.
        if (tempStops != null)
            stops = new zzs<zzai>(tempStops);
    }

    public zzaj copy()
    {
        // Shallow copy through the private constructor, so the stops collection is shared.
        return new zzag(this);
    }

    @Override
    protected boolean zzaInternal(zzaj other)
    {
        // Any other zzaj subclass, or null, becomes null and compares unequal.
        return equalsGradient(other instanceof zzag ? (zzag)other : null);
    }

    private boolean equalsGradient(zzag other)
    {
        if (other == null)
            return false;
        // The doubles are compared with ==, so an angle of 45.0 equals 45; the stops are compared
        // through zzas.zzaInternal.
        return type == other.type &&
            angle == other.angle &&
            left == other.left &&
            right == other.right &&
            top == other.top &&
            bottom == other.bottom &&
            zzas.zzaInternal(stops, other.stops);
    }    

    protected List<Integer> hashValues()
    {
        // One hash entry per field, in the same order equalsGradient compares them; stops
        // contribute through zzas.zzbInternal.
        List<Integer> result = zzn.zzaInternal();
        result.add(type.hashCode());
        result.add(new Double(angle).hashCode());
        result.add(new Double(left).hashCode());
        result.add(new Double(right).hashCode());
        result.add(new Double(top).hashCode());
        result.add(new Double(bottom).hashCode());
        result.add(zzas.zzbInternal(stops));
        return result;
    }

    public String toString()
    {
        // Lists the derived style and colors before the raw fields, so a COMPLEX result can be
        // read against the stops that produced it.
        return zzas.zzaInternal("ShadingStyle", getShadingStyle(),
            "Color1", getColor1(),
            "Color2", getColor2(),
            "GradientType", type,
            "Degree", angle,
            "LEFT", left,
            "RIGHT", right,
            "TOP", top,
            "BOTTOM", bottom,
            "Stops", stops);
    }

    @Override
    protected Iterable zzjInternal()
    {
        return hashValues();
    }

    @Override
    public zzaj zzkInternal() {
        // Both zzkInternal and clone return the shallow copy, so clone never throws
        // CloneNotSupportedException.
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (copy());
    }
}
