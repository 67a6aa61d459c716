// Stand-in for Minecraft's CycleButton (no registry serves Minecraft): a click moves to the next value
// (wrapping), shows "label: value" and tells its listener.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class CycleButton<T> extends AbstractWidget {
    private final Component label;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final Function<T, Tooltip> tooltips;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, T value,
            Function<T, Component> valueText, Function<T, Tooltip> tooltips, OnValueChange<T> onValueChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = values;
        this.valueText = valueText;
        this.tooltips = tooltips;
        this.onValueChange = onValueChange;
        show(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText, T initial) {
        return new Builder<>(valueText, initial);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // This always steps forward; Minecraft's CycleButton steps back through the values when
        // shift is held during the click.
        int index = values.indexOf(value);
        show(values.get((index + 1) % values.size()));
        if (onValueChange != null) {
            onValueChange.onValueChange(this, value);
        }
    }

    private void show(T shown) {
        value = shown;
        setMessage(Component.literal(label.getString() + ": " + valueText.apply(shown).getString()));
        if (tooltips != null) {
            setTooltip(tooltips.apply(shown));
        }
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> valueText;
        private final T initial;
        private List<T> values = List.of();
        private Function<T, Tooltip> tooltips;

        private Builder(Function<T, Component> valueText, T initial) {
            this.valueText = valueText;
            this.initial = initial;
        }

        public Builder<T> withValues(List<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltips) {
            this.tooltips = tooltips;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
            List<T> cycle = values.contains(initial) ? values : List.of(initial);
            return new CycleButton<>(x, y, width, height, label, cycle, initial, valueText, tooltips, onValueChange);
        }
    }
}
