package com.torvarix.gingerpower.library.section;

/**
 * A section that only ever shows its content: header, items and footer.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }
}
